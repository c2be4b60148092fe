package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.VehicleDetails;
import com.ralvirex.premiumapp3.ui.datatype.MarkerObject;

/**
 * Where a booking's car is now, with its ETA in minutes.
 */
public class EVENT_GET_CAR_LOCATION {
    private final VehicleDetails mCarLocation;
    private final Long mETAMinutes;

    public EVENT_GET_CAR_LOCATION(VehicleDetails carLocation, Long etaMinutes) {
        mCarLocation = carLocation;
        mETAMinutes = etaMinutes;
        ApplicationInstance.mBus.post(this);
    }

    /**
     * A new map marker for the car.
     */
    public MarkerObject getTaxiMarkerObject() {
        return new MarkerObject(mCarLocation);
    }

    public VehicleDetails getCarLocation() {
        return mCarLocation;
    }

    public Long getETAMinutes() {
        return mETAMinutes;
    }
}

/*
 * Event that posts itself on the app bus when made, wrapping one VehicleDetails and a boxed ETA.
 * Every getter except getETAMinutes reads through the stored VehicleDetails, so a null details
 * object makes them throw NullPointerException, while the ETA may itself be null since it is a
 * Long.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.VehicleDetails;
import com.ralvirex.premiumapp3.ui.datatype.MarkerObject;
import com.google.android.gms.maps.model.LatLng;

/**
 * The car and driver of a booking, with the car's ETA in minutes.
 */
public class EVENT_GET_CAR_DETAILS_RESPONSE {
    private final VehicleDetails mVehicleDetails;
    private final Long mETAMinutes;

    public EVENT_GET_CAR_DETAILS_RESPONSE(VehicleDetails vehicleDetails, Long etaMinutes) {
        mVehicleDetails = vehicleDetails;
        mETAMinutes = etaMinutes;
        ApplicationInstance.mBus.post(this);
    }

    /**
     * A new map marker for the car.
     */
    public MarkerObject getTaxiMarkerObject() {
        // Builds a fresh MarkerObject on each call, so two calls give two separate objects.
        return new MarkerObject(mVehicleDetails);
    }

    public LatLng getVehicleLatLng() {
        return mVehicleDetails.getVehicleLatLng();
    }

    public Long getETAMinutes() {
        return mETAMinutes;
    }

    public String getDriverName() {
        return mVehicleDetails.getDriverName();
    }

    public String getCarRegistration() {
        return mVehicleDetails.getVehicleRegistrationNumber();
    }

    public String getCarMake() {
        return mVehicleDetails.getVehicleMake();
    }

    public String getCarModel() {
        return mVehicleDetails.getVehicleModel();
    }
}

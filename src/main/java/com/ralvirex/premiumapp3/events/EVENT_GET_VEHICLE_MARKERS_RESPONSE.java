/*
 * Carries the vehicles near the pickup with their ETA details and posts itself on the application
 * bus from the constructor, so creating an instance is what delivers it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.VehicleDetails;

import java.util.List;

/**
 * The vehicles near the pickup and their ETA details.
 */
public class EVENT_GET_VEHICLE_MARKERS_RESPONSE {
    private final ETADetails mETADetails;
    private final List<VehicleDetails> mTaxiLocations;

    public EVENT_GET_VEHICLE_MARKERS_RESPONSE(ETADetails etaDetails, List<VehicleDetails> taxiLocations) {
        mETADetails = etaDetails;
        mTaxiLocations = taxiLocations;
        ApplicationInstance.mBus.post(this);
    }

    public ETADetails getETADetails() {
        return mETADetails;
    }

    /**
     * False for a null list as well as an empty one; getTaxiLocations can still return null, so
     * check this first.
     */
    public boolean hasVehicles() {
        return mTaxiLocations != null && mTaxiLocations.size() > 0;
    }

    public List<VehicleDetails> getTaxiLocations() {
        return mTaxiLocations;
    }
}

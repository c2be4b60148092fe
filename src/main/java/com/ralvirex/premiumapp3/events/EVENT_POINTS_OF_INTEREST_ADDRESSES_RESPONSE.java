/*
 * Delivers the points of interest near the pickup; the constructor posts the event once the list
 * is stored, and the list is kept as given with no null or empty check.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.POIAddress;

import java.util.List;

/**
 * Points of interest near the pickup.
 */
public class EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE {
    private final List<POIAddress> mPOIAddresses;

    public EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE(List<POIAddress> poiAddresses) {
        mPOIAddresses = poiAddresses;
        ApplicationInstance.mBus.post(this);
    }

    public List<POIAddress> getPOIAddresses() {
        return mPOIAddresses;
    }
}

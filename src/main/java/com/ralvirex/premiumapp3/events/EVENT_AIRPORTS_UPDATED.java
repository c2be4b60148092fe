package com.ralvirex.premiumapp3.events;

import java.util.Map;

/**
 * The pickup airports of the translated settings.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_AIRPORTS_UPDATED {
    private final Map<String, String> mPickupAirports;

    public EVENT_AIRPORTS_UPDATED(Map<String, String> pickupAirports) {
        mPickupAirports = pickupAirports;
    }

    public Map<String, String> getPickupAirports() {
        return mPickupAirports;
    }
}

package com.ralvirex.premiumapp3.events;

import com.google.android.gms.maps.model.LatLng;

/**
 * The current location.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_LAT_LONG_UPDATE {
    private final LatLng mLatLng;

    public EVENT_LAT_LONG_UPDATE(LatLng latLng) {
        mLatLng = latLng;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}

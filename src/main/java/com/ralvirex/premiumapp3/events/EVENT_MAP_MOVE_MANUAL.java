package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.google.android.gms.maps.model.LatLng;

/**
 * The user moved the map by hand to this location, or the map follows the device again.
 */
public class EVENT_MAP_MOVE_MANUAL {
    private final boolean mMapMoveManualEnabled;
    private final LatLng mLatLng;

    public EVENT_MAP_MOVE_MANUAL(boolean mapMoveManualEnabled) {
        this(mapMoveManualEnabled, null);
    }

    public EVENT_MAP_MOVE_MANUAL(boolean mapMoveManualEnabled, LatLng latLng) {
        mMapMoveManualEnabled = mapMoveManualEnabled;
        mLatLng = latLng;
        ApplicationInstance.mBus.post(this);
    }

    public boolean getMapMoveManualEnabled() {
        return mMapMoveManualEnabled;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}

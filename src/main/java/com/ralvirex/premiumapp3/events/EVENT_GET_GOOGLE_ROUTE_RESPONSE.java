/*
 * Event that posts itself on the app bus when made; the polyline string is stored as given and not
 * decoded here. The two LatLng corners are stored unchecked too, so nothing here ensures
 * south-west lies south and west of north-east.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.google.android.gms.maps.model.LatLng;

/**
 * A route: its encoded polyline and the corners of the bounds that show it.
 */
public class EVENT_GET_GOOGLE_ROUTE_RESPONSE {
    private final String mPolyline;
    private final LatLng mVisibleBoundsSouthWest;
    private final LatLng mVisibleBoundsNorthEast;

    public EVENT_GET_GOOGLE_ROUTE_RESPONSE(String polyline, LatLng visibleBoundsSouthWest, LatLng visibleBoundsNorthEast) {
        mPolyline = polyline;
        mVisibleBoundsSouthWest = visibleBoundsSouthWest;
        mVisibleBoundsNorthEast = visibleBoundsNorthEast;
        ApplicationInstance.mBus.post(this);
    }

    public String getPolyline() {
        return mPolyline;
    }

    public LatLng getVisibleBoundsSouthWest() {
        return mVisibleBoundsSouthWest;
    }

    public LatLng getVisibleBoundsNorthEast() {
        return mVisibleBoundsNorthEast;
    }
}

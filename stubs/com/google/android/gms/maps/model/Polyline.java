// Stand-in for Google Play services maps Polyline: a line kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> mMapPolylines;
    private final List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;
    private boolean mVisible;

    /**
     * Made by GoogleMap.addPolyline, which passes the map's line list so remove() can leave it.
     */
    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        mPoints = new ArrayList<LatLng>(options.getPoints());
        mColor = options.getColor();
        mWidth = options.getWidth();
        mVisible = options.isVisible();
        mMapPolylines = mapPolylines;
        mMapPolylines.add(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(mPoints);
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void remove() {
        mMapPolylines.remove(this);
    }
}

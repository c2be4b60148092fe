// Stand-in for Google Play services maps PolylineOptions: points, colour, width and visibility of a line to add.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only points, colour, width and visibility, unlike the Maps class, which also offers
 * geodesic and zIndex.
 */
public final class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<LatLng>();
    private int mColor = 0xff000000;
    private float mWidth = 10.0f;
    private boolean mVisible = true;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public boolean isVisible() {
        return mVisible;
    }
}

// Stand-in for Google Play services maps Circle: a circle kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions mOptions;

    public Circle(CircleOptions options) {
        mOptions = options;
    }
}

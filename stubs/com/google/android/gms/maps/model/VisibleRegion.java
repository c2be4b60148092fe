// Stand-in for Google Play services maps VisibleRegion: the four corners of the map view and their bounds, Parcelable.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No equals or hashCode, so regions with equal corners still compare unequal, unlike Google Maps,
 * whose VisibleRegion compares corners and bounds.
 */
public final class VisibleRegion implements Parcelable {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public static final Parcelable.Creator<VisibleRegion> CREATOR = new Parcelable.Creator<VisibleRegion>() {
        @Override
        public VisibleRegion createFromParcel(Parcel source) {
            LatLng nearLeft = LatLng.CREATOR.createFromParcel(source);
            LatLng nearRight = LatLng.CREATOR.createFromParcel(source);
            LatLng farLeft = LatLng.CREATOR.createFromParcel(source);
            LatLng farRight = LatLng.CREATOR.createFromParcel(source);
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                    new LatLngBounds(LatLng.CREATOR.createFromParcel(source), LatLng.CREATOR.createFromParcel(source)));
        }

        @Override
        public VisibleRegion[] newArray(int size) {
            return new VisibleRegion[size];
        }
    };

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public String toString() {
        return "VisibleRegion{nearLeft=" + nearLeft + ", nearRight=" + nearRight + ", farLeft=" + farLeft
                + ", farRight=" + farRight + ", latLngBounds=" + latLngBounds + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        nearLeft.writeToParcel(dest, flags);
        nearRight.writeToParcel(dest, flags);
        farLeft.writeToParcel(dest, flags);
        farRight.writeToParcel(dest, flags);
        latLngBounds.southwest.writeToParcel(dest, flags);
        latLngBounds.northeast.writeToParcel(dest, flags);
    }
}

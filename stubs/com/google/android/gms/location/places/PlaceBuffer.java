// Stand-in for Google Play services Places PlaceBuffer: the places of one look-up by id and its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class PlaceBuffer implements Result {

    private final Status mStatus;
    private List<Place> mPlaces;

    PlaceBuffer(Status status, List<Place> places) {
        mStatus = status;
        mPlaces = places;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public Place get(int position) {
        return mPlaces.get(position);
    }

    /**
     * Like the real buffer, its contents are gone once released.
     */
    public void release() {
        mPlaces = null;
    }
}

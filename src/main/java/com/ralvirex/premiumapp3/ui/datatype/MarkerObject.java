package com.ralvirex.premiumapp3.ui.datatype;

import com.ralvirex.premiumapp3.feed.VehicleDetails;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map marker of a vehicle: its options until it is added to the map, then the marker itself,
 * moved to the vehicle's latest position.
 */
public class MarkerObject {

    private VehicleDetails mVehicleDetails;
    private MarkerOptions mMarkerOptions = new MarkerOptions();
    private Marker mMarker;
    private boolean mAddedToMap = false;

    public MarkerObject(VehicleDetails vehicleDetails) {
        mVehicleDetails = vehicleDetails;
        mMarkerOptions.position(vehicleDetails.getVehicleLatLng());
    }

    public String getVehicleCallSign() {
        return mVehicleDetails.getVehicleCallSign();
    }

    public MarkerOptions getMarkerOptions() {
        return mMarkerOptions;
    }

    public void setIcon(BitmapDescriptor icon) {
        mMarkerOptions.icon(icon);
        if (mMarker != null) {
            mMarker.setIcon(icon);
        }
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    public boolean isAddedToMap() {
        return mAddedToMap;
    }

    public void setAddedToMap() {
        mAddedToMap = true;
    }

    /**
     * Takes the vehicle details (position) of the same vehicle's newer marker object.
     */
    public void performUpdate(MarkerObject newMarkerObject) {
        mVehicleDetails = newMarkerObject.mVehicleDetails;
        mMarkerOptions.position(mVehicleDetails.getVehicleLatLng());
    }

    /**
     * Moves the marker on the map, if added, to the vehicle's position.
     */
    public void updateMarker() {
        if (mMarker != null) {
            mMarker.setPosition(mMarkerOptions.getPosition());
        }
    }

    public void removeMarker() {
        if (mMarker != null) {
            mMarker.remove();
        }
    }
}

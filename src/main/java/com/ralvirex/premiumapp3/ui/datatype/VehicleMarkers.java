package com.ralvirex.premiumapp3.ui.datatype;

import android.text.TextUtils;

import com.ralvirex.premiumapp3.feed.VehicleDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of the vehicles near the pickup, one per vehicle (told apart by call sign).
 */
public class VehicleMarkers {

    private List<MarkerObject> mMarkers = new ArrayList<>();

    public VehicleMarkers() {
    }

    public VehicleMarkers(List<VehicleDetails> taxiLocations) {
        if (taxiLocations != null) {
            for (VehicleDetails vehicleDetails : taxiLocations) {
                mMarkers.add(new MarkerObject(vehicleDetails));
            }
        }
    }

    public List<MarkerObject> getAllMarkers() {
        return mMarkers;
    }

    /**
     * Removes every marker from the map and from this set.
     */
    public void clear() {
        for (MarkerObject markerObject : mMarkers) {
            markerObject.removeMarker();
        }
        mMarkers.clear();
    }

    /**
     * Follows the current vehicles: a vehicle already here keeps its marker, moved to its new
     * position; a new vehicle comes in with a marker not yet on the map; a vehicle gone leaves the map.
     */
    public void updateAllMarkersFromCurrent(VehicleMarkers currentVehicleMarkers) {
        List<MarkerObject> updatedMarkers = new ArrayList<>();

        for (MarkerObject currentMarker : currentVehicleMarkers.mMarkers) {
            MarkerObject previousMarker = null;
            for (MarkerObject markerObject : mMarkers) {
                if (TextUtils.equals(markerObject.getVehicleCallSign(), currentMarker.getVehicleCallSign())) {
                    previousMarker = markerObject;
                    break;
                }
            }
            if (previousMarker != null) {
                previousMarker.performUpdate(currentMarker);
                mMarkers.remove(previousMarker);
                updatedMarkers.add(previousMarker);
            } else {
                updatedMarkers.add(currentMarker);
            }
        }

        // what is left are the vehicles gone
        clear();
        mMarkers = updatedMarkers;
    }
}

/*
 * Keeps the map markers for nearby vehicles and for one tracked vehicle, and draws them on a
 * GoogleMap. Vehicle-list events are merged into previousVehicleMarkers, and car detail or
 * location events update mTrackingVehicleMarker. redrawMarkers and redrawTrackingMarker then place
 * those objects on the map. Both redraw paths share one tinted icon, mBitmap, which is loaded from
 * the configured marker at mVehicleMarkerIconIndex and tinted with mVehicleMarkerIconColor.
 * Picking a vehicle index with a different icon name clears the bitmap, so the next redraw loads a
 * new one.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.ui.datatype.MarkerObject;
import com.ralvirex.premiumapp3.ui.datatype.VehicleMarkers;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class VehicleDetails {

    /**
     * Sizes are read once, when the class is first loaded, from dimension resources through the
     * application context, so that context must already exist. getDimension gives pixels and the
     * cast drops any fraction.
     */
    private static final int MARKER_ICON_WIDTH = (int) (ApplicationInstance.getContext()
            .getResources().getDimension(R.dimen.main_screen_map_marker_default_width));
    private static final int MARKER_ICON_HEIGHT = (int) (ApplicationInstance.getContext()
            .getResources().getDimension(R.dimen.main_screen_map_marker_default_height));
    private static final int TRACKING_SCREEN_MARKER_ICON_WIDTH = (int) (ApplicationInstance.getContext()
            .getResources().getDimension(R.dimen.tracking_screen_taxi_marker_width));
    private static final int TRACKING_SCREEN_MARKER_ICON_HEIGHT = (int) (ApplicationInstance.getContext()
            .getResources().getDimension(R.dimen.tracking_screen_taxi_marker_height));
    private float mZoomLevelCurrent;
    // Default vehicle icon name and colour
    private String mVehicleMarkerIconName = Settings.getInstance().getVehicleMarkerIconNames().get(0);
    /**
     * Both defaults come from entry 0 of the Settings lists, so both lists must be non-empty when
     * an instance is built. The colour is kept without its leading '#'.
     */
    private String mVehicleMarkerIconColor = Settings.getInstance().getVehicleSpecifications().get(0).getColor();
    private int mVehicleMarkerIconIndex = 0;

    /**
     * Scales the taxi icon width by the current zoom level.
     */
    private int getTaxiIconWidthBasedOnZoomLevel(int intrinsicWidthNormal) {
        return getZoomRatio(intrinsicWidthNormal);
    }

    /**
     * Scales the taxi icon height by the current zoom level.
     */
    private int getTaxiIconHeightBasedOnZoomLevel(int intrinsicHeightNormal) {
        return getZoomRatio(intrinsicHeightNormal);
    }

    /**
     * Shrinks a dimension by zoom band using integer division. For 120, zoom 20 gives 120, zoom 18
     * gives 60, zoom 10 gives 40, and zoom 8 or below gives 30. A zoom of exactly 19.5 falls into
     * the half band.
     */
    private int getZoomRatio(int initialDimension) {
        int retval;

        if (mZoomLevelCurrent > 19.5) {
            retval = initialDimension;
        } else if (mZoomLevelCurrent > 16.5) {
            retval = initialDimension / 2;
        } else if (mZoomLevelCurrent > 8) {
            retval = initialDimension / 3;
        } else {
            retval = initialDimension / 4;
        }
        return retval;
    }

    /**
     * Holds the vehicle markers between list events; each new event is merged into this same
     * object rather than replacing it.
     */
    private VehicleMarkers previousVehicleMarkers = new VehicleMarkers();
    /**
     * Stays null until the first car details or location event, and redrawTrackingMarker
     * dereferences it, so one of those set calls must come first.
     */
    private MarkerObject mTrackingVehicleMarker;

    /**
     * Once the tracked marker is on the map, new data is applied to it in place with
     * performUpdate. Before that, the event's object replaces it and is added on the next
     * redrawTrackingMarker.
     */
    public void set(EVENT_GET_CAR_DETAILS_RESPONSE event) {
        if (mTrackingVehicleMarker != null && mTrackingVehicleMarker.isAddedToMap()) {
            mTrackingVehicleMarker.performUpdate(event.getTaxiMarkerObject());
        } else {
            mTrackingVehicleMarker = event.getTaxiMarkerObject();
        }
    }

    /**
     * Empties only the vehicle list; the tracked marker and the cached bitmap are kept.
     */
    public void clear() {
        previousVehicleMarkers.clear();
    }

    public void set(EVENT_GET_CAR_LOCATION event) {
        if (mTrackingVehicleMarker != null && mTrackingVehicleMarker.isAddedToMap()) {
            mTrackingVehicleMarker.performUpdate(event.getTaxiMarkerObject());
        } else {
            mTrackingVehicleMarker = event.getTaxiMarkerObject();
        }
    }

    /**
     * vehicleIndex picks both the icon name and the specification colour, so it must be valid in
     * both Settings lists. Icons are compared by name only: a new index whose name matches the
     * current one keeps the old index, colour and bitmap.
     */
    public void set(EVENT_GET_VEHICLE_MARKERS_RESPONSE event, float zoomLevelCurrent, int vehicleIndex) {
        Debug.info();

        mZoomLevelCurrent = zoomLevelCurrent;

        String incomingVehicleMarkerIconName = Settings.getInstance().getVehicleMarkerIconNames().get(vehicleIndex);
        if (!mVehicleMarkerIconName.contentEquals(incomingVehicleMarkerIconName)) {
            // A different icon has been chosen so update the name, index and colour
            mVehicleMarkerIconName = incomingVehicleMarkerIconName;
            mVehicleMarkerIconIndex = vehicleIndex;
            mVehicleMarkerIconColor = Settings.getInstance().getVehicleSpecifications().get(vehicleIndex).getColor();
            mBitmap = null; // Clear the bitmap so a new one is generated
        }

        VehicleMarkers currentVehicleMarkers;

        currentVehicleMarkers = new VehicleMarkers(event.getTaxiLocations());

        previousVehicleMarkers.updateAllMarkersFromCurrent(currentVehicleMarkers);
    }

    /**
     * Shared by both redraw paths, so its size is that of whichever path loaded it after the last
     * reset.
     */
    Bitmap mBitmap;

    public void redrawTrackingMarker(GoogleMap map, float zoomLevelCurrent) {
        mZoomLevelCurrent = zoomLevelCurrent;
        // Allow completely invalid color code:
        int colorInt = Color.BLACK; // By default, "black"
        try {
            // A '#' is put in front of the stored colour, so "FF0000" parses to opaque red; a
            // value that Color.parseColor rejects leaves black.
            colorInt = Color.parseColor("#" + mVehicleMarkerIconColor);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // If onSuccess has already run when the next check is reached, the icon is applied in this
        // same call. Otherwise a later redraw applies it. The bitmap is kept as a mutable
        // ARGB_8888 copy.
        if (mBitmap == null) {
            Utility.LoadImageFromWeb(ApplicationInstance.getContext(), Settings.getInstance().getVehicleMarkers().get(mVehicleMarkerIconIndex), TRACKING_SCREEN_MARKER_ICON_WIDTH, TRACKING_SCREEN_MARKER_ICON_HEIGHT, colorInt, Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                @Override
                public void onFailure() {
                    // Do nothing.
                }
            });
        }

        if(mBitmap != null) {
            // The icon is refreshed on every redraw, but the marker is added only once, anchored
            // at its centre over the vehicle's point.
            mTrackingVehicleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mBitmap));
            if(!mTrackingVehicleMarker.isAddedToMap()) {
                Marker marker = map.addMarker(mTrackingVehicleMarker.getMarkerOptions());
                marker.setAnchor(0.5f, 0.5f);
                mTrackingVehicleMarker.setMarker(marker);
                mTrackingVehicleMarker.setAddedToMap();
            }
        }
        mTrackingVehicleMarker.updateMarker();
    }

    /**
     * Sets the shared bitmap on every listed marker and adds any marker not yet on the map.
     * updateMarker is still called on each one while no bitmap is loaded. No anchor is set here.
     */
    private void updateMarkerObjects(final GoogleMap map) {
        List<MarkerObject> currentVehicleMarkerObjectList = previousVehicleMarkers.getAllMarkers();

        if(currentVehicleMarkerObjectList != null && currentVehicleMarkerObjectList.size() > 0) {
            for (final MarkerObject vehicleMarkerObject : currentVehicleMarkerObjectList) {
                if (mBitmap != null) {
                    vehicleMarkerObject.setIcon(BitmapDescriptorFactory.fromBitmap(mBitmap));
                    if (!vehicleMarkerObject.isAddedToMap()) {
                        Marker marker = map.addMarker(vehicleMarkerObject.getMarkerOptions());
                        vehicleMarkerObject.setMarker(marker);
                        vehicleMarkerObject.setAddedToMap();
                    }
                }
                vehicleMarkerObject.updateMarker();
            }
        }
    }

    /**
     * Without a cached bitmap, the markers are updated from the loader's success callback; with
     * one, they are updated at once. After a failed load, updateMarkerObjects is not called for
     * this redraw.
     */
    public void redrawMarkers(final GoogleMap map, float zoomLevelCurrent) {
        Debug.info();

        mZoomLevelCurrent = zoomLevelCurrent;
        // Allow completely invalid color code:
        int colorInt = Color.BLACK; // By default, "black"
        try {
            colorInt = Color.parseColor("#" + mVehicleMarkerIconColor);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (mBitmap == null) {
            Utility.LoadImageFromWeb(ApplicationInstance.getContext(), Settings.getInstance().getVehicleMarkers().get(mVehicleMarkerIconIndex), MARKER_ICON_WIDTH, MARKER_ICON_HEIGHT, colorInt, Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    updateMarkerObjects(map);
                }

                @Override
                public void onFailure() {
                    // Do nothing.
                }
            });
        }
        else {
            updateMarkerObjects(map);
        }
    }
}

package com.ralvirex.premiumapp3.ui.fragments;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_LOCATION_FOCUS_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.events.EVENT_VISIBLE_REGION;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.squareup.otto.Subscribe;

import java.util.Locale;

/**
 * The main map under every screen: follows the location until the user pans it, asks for the
 * address and the nearby vehicles of the map centre (the pickup pin) and draws their markers.
 */
public class MapViewFragment extends MapViewBaseFragment implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener
{
    public static final String FRAGMENT_TAG = MapViewFragment.class.getSimpleName();

    /**
     * Metres; a camera target further than this from the followed location is a pan by the user.
     */
    private static final float MANUAL_MOVE_DISTANCE = 1.0f;
    /**
     * Metres; the vehicles are asked for at least this far around the pin.
     */
    private static final int MINIMUM_MAP_RADIUS = 1000;

    private VehicleDetails mVehicleDetails = new VehicleDetails();
    /**
     * True while a screen holds the map on the pickup (EVENT_MAP_LOCATION_FOCUS_REQUIRED).
     */
    private boolean mLocationFocus = false;

    public static void show(PresentationController presentationController)
    {
        Debug.info();
        presentationController.showBaseFragment(new MapViewFragment(), FRAGMENT_TAG);
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        Debug.info();
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        setZoomLevel(STANDARD_ZOOM_LEVEL);
        setLastLatLng(mLocationClient.getAutoLocationLatLng());
        mMap.setOnCameraChangeListener(this);
        refreshMap();
    }

    /**
     * The pin sits at the map centre: its address and the vehicles around it are asked for, unless
     * a screen holds the map in focus. A move away from the followed location is the user panning.
     */
    @Override
    public void onCameraChange(CameraPosition position)
    {
        if (mLocationFocus)
        {
            return;
        }
        updateZoomLevel(position.zoom);

        float distance[] = new float[1];
        Location.distanceBetween(getLastLatLng().latitude, getLastLatLng().longitude, position.target.latitude, position.target.longitude, distance);
        if (distance[0] > MANUAL_MOVE_DISTANCE)
        {
            new EVENT_MAP_MOVE_MANUAL(true, position.target);
        }

        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        new EVENT_VISIBLE_REGION(visibleRegion);
        mLocationClient.requestCurrentAddress(position.target);

        Location.distanceBetween(position.target.latitude, position.target.longitude, visibleRegion.farRight.latitude, visibleRegion.farRight.longitude, distance);
        requestVehicleMarkers(position.target, Utility.maxValue((int) distance[0], MINIMUM_MAP_RADIUS));
    }

    private void requestVehicleMarkers(LatLng latLng, int radius)
    {
        Address location = new Address(Locale.getDefault());
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        ServiceAPI.sendGetVehicleMarkers(location, CurrentLocationFragment.getShownVehicleIndex(), true, radius, false);
    }

    /**
     * Moves the camera without asking again for the address or vehicles of the pin.
     */
    private void moveCameraQuietly(LatLng latLng, int zoomLevelType)
    {
        setZoomLevel(zoomLevelType);
        mMap.setOnCameraChangeListener(null);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent()));
        mMap.setOnCameraChangeListener(this);
    }

    @Subscribe
    public void onLocationChanged(EVENT_LAT_LONG_UPDATE event)
    {
        Debug.info();
        setLastLatLng(event.getLatLng());
        if (mMap != null && isTrackMyLocation() && !mLocationFocus)
        {
            refreshMap();
        }
    }

    /**
     * Panned by the user: stop following. My location: follow again. A move to a chosen place
     * (an address picked from a list) takes the camera there.
     */
    @Subscribe
    public void handleMapMoveManual(EVENT_MAP_MOVE_MANUAL event)
    {
        setTrackMyLocation(!event.getMapMoveManualEnabled());
        if (mMap != null && event.getLatLng() != null && !event.getLatLng().equals(mMap.getCameraPosition().target))
        {
            setLastLatLng(event.getLatLng());
            refreshMap();
        }
    }

    @Subscribe
    public void handleGetVehicleMarkersResponse(EVENT_GET_VEHICLE_MARKERS_RESPONSE event)
    {
        if (mMap != null)
        {
            mVehicleDetails.set(event, getZoomLevelCurrent(), CurrentLocationFragment.getShownVehicleIndex());
            mVehicleDetails.redrawMarkers(mMap, getZoomLevelCurrent());
        }
    }

    @Subscribe
    public void handleChangeShownCarType(EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP event)
    {
        if (mMap != null)
        {
            mVehicleDetails.clear();
            requestVehicleMarkers(mMap.getCameraPosition().target, MINIMUM_MAP_RADIUS);
        }
    }

    /**
     * Holds the map close in on the pin, still, while the pickup address is edited.
     */
    @Subscribe
    public void handleLocationFocusRequired(EVENT_MAP_LOCATION_FOCUS_REQUIRED event)
    {
        if (mMap != null)
        {
            mLocationFocus = true;
            mMap.getUiSettings().setAllGesturesEnabled(false);
            moveCameraQuietly(mMap.getCameraPosition().target, MAX_ZOOM_LEVEL);
        }
    }

    @Subscribe
    public void handleLocationFocusNoLongerRequired(EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED event)
    {
        if (mMap != null && mLocationFocus)
        {
            mMap.getUiSettings().setAllGesturesEnabled(true);
            moveCameraQuietly(mMap.getCameraPosition().target, STANDARD_ZOOM_LEVEL);
            mLocationFocus = false;
        }
    }
}

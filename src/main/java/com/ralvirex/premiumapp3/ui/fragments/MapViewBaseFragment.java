/*
 * Base for map fragments that keeps the last position plus a current and a previous zoom level,
 * and animates the camera to them on refreshMap. It registers the subclass's bus context either
 * from onCreate to onDestroy, when setBusRegisterBackgroundEvents(true) was called before
 * onCreate, or from onStart to onStop otherwise. mIsBusRegistered prevents double registration and
 * unregistration. Every resume requests the current location from ProcessingService. Subclasses
 * supply getBusContext and must set mMap before refreshMap or setZoomLevel run.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

public abstract class MapViewBaseFragment extends SupportMapFragment {

    /*****************
     * ZOOM LEVELS
     ***********/
    protected static final int GOOGLE_MAPS_ANIMATION_DURATION_MS = 300;
    /**
     * These are zoom types, not zoom values: setZoomLevel turns each into an offset below the
     * map's maximum zoom.
     */
    protected static final int STANDARD_ZOOM_LEVEL = 0;
    protected static final int MAX_ZOOM_LEVEL = 1;

    // Utility Classes
    protected MainThreadBus mBus = ApplicationInstance.mBus;
    protected LocationClient mLocationClient;
    // map components
    protected GoogleMap mMap;
    /**
     * Null until setLastLatLng is called, and refreshMap does nothing while it is null.
     */
    private LatLng mLastLatLng;
    private float mZoomLevelPrevious;
    private float mZoomLevelCurrent;
    /**
     * Chooses the registration window: true keeps the subscriber registered from onCreate to
     * onDestroy, false from onStart to onStop. It must be set before onCreate to take effect
     * there.
     */
    private boolean mBusRegisterBackgroundEvents = false;
    private boolean mIsBusRegistered = false;
    private boolean mTrackMyLocation = true;

    public void setBusRegisterBackgroundEvents(boolean busRegisterBackgroundEvents) {
        this.mBusRegisterBackgroundEvents = busRegisterBackgroundEvents;
    }

    protected void refreshMap() {
        if (mLastLatLng != null) {
            Debug.info("setting zoom level to :" + mZoomLevelCurrent + " to lat/long: " + mLastLatLng.toString());
            // The null callback means nothing is notified when the 300 ms animation finishes or is
            // cancelled.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLastLatLng, mZoomLevelCurrent), GOOGLE_MAPS_ANIMATION_DURATION_MS, null);
        }
    }

    protected void updateZoomLevel(float zoomLevel) {
        // Each call overwrites the previous level, so it only ever holds the value from just
        // before the latest update.
        mZoomLevelPrevious = mZoomLevelCurrent;
        mZoomLevelCurrent = zoomLevel;
    }

    protected void setLastLatLng(LatLng lastLatLng) {
        this.mLastLatLng = lastLatLng;
    }

    protected LatLng getLastLatLng() {
        return this.mLastLatLng;
    }

    protected float getZoomLevelCurrent() {
        return this.mZoomLevelCurrent;
    }

    protected float getZoomLevelPrevious() {
        return this.mZoomLevelPrevious;
    }

    /**
     * Zoom level is dependent on the type of screen we are at the time
     */
    protected void setZoomLevel(int zoomLevelType) {

        // Example: with a map maximum of 21, STANDARD_ZOOM_LEVEL gives 15 and MAX_ZOOM_LEVEL gives
        // 18; any other type keeps 21.
        float zoomLevel = mMap.getMaxZoomLevel();

        switch (zoomLevelType) {
            case MapViewBaseFragment.STANDARD_ZOOM_LEVEL:
                zoomLevel = zoomLevel - 6.0f;
                break;
            case MapViewBaseFragment.MAX_ZOOM_LEVEL:
                zoomLevel = zoomLevel - 3.0f;
                break;
            default:
        }

        // The level is only stored here; the camera moves the next time refreshMap is called.
        updateZoomLevel(zoomLevel);
    }

    // Life cycle methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Debug.info();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);

        mLocationClient = LocationClient.getInstance();

        // mIsBusRegistered stops a second registration if onCreate runs again on the same instance
        // while still registered.
        if (mBusRegisterBackgroundEvents && !mIsBusRegistered) {
            // this is used if you want to replay background events after onCreate etc.
            mBus.registerNow(getBusContext());
            Debug.info("BUS Registered");
            mIsBusRegistered = true;
        }

    }

    // return the instance of the bus class we are subscribing from
    public abstract Object getBusContext();

    private void requestCurrentLocation() {
        Debug.info();
        ProcessingService.sendMessage(MessageTypes.InternalMessages.CURRENT_LOCATION_REQUEST);
    }

    @Override
    public void onStart() {
        Debug.info();
        super.onStart();

        if (!mBusRegisterBackgroundEvents && !mIsBusRegistered) {
            mBus.registerNow(getBusContext());
            Debug.info("BUS Registered");
            mIsBusRegistered = true;
        }

    }

    @Override
    public void onResume() {
        Debug.info();
        super.onResume();
        // Runs on every resume, not just the first, so each return to the screen sends a new
        // location request.
        requestCurrentLocation();
    }

    @Override
    public void onStop() {
        Debug.info();
        super.onStop();

        // Only undoes the onStart registration; a registration made in onCreate is kept until
        // onDestroy.
        if (!mBusRegisterBackgroundEvents && mIsBusRegistered) {
            mBus.unregisterNow(getBusContext());
            Debug.info("BUS Unregistered");
            mIsBusRegistered = false;
        }
    }

    @Override
    public void onPause() {
        Debug.info();
        super.onPause();

    }


    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        Debug.info();

        // Matches the onCreate registration and removes it before super.onDestroy runs.
        if (mBusRegisterBackgroundEvents)
        {
            if (mIsBusRegistered)
            {
                mBus.unregisterNow(getBusContext());
                Debug.info("BUS unregistered");
                mIsBusRegistered = false;
            }
        }

        super.onDestroy();
    }

    public void setTrackMyLocation(boolean trackMyLocation) {
        mTrackMyLocation = trackMyLocation;
    }

    public boolean isTrackMyLocation() {
        return mTrackMyLocation;
    }
}

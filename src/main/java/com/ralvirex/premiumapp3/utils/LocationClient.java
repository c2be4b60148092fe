/*
 * Keeps one process-wide location source. It connects a Google API client for Places lookups,
 * takes fixes from the platform LocationManager, and posts each new effective position on the
 * main-thread bus as EVENT_LAT_LONG_UPDATE. The effective position is either automatic or manual,
 * chosen by mLocationAddressUpdatedManually. Automatic means the latest fix, or the configured
 * default while that fix is 0,0. Manual means a position set by a map move or a typed address.
 * Address lookups go through a main-looper Handler so that only the newest request within 250 ms
 * reaches ServiceAPI, and the class also caches the vehicle ETA, visible map region and
 * in-progress booking from bus events for its @Produce methods.
 */
package com.ralvirex.premiumapp3.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_GET_IN_PROGRESS_BOOKING;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_AVERAGE_ETA;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MY_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_REFRESH_BOOKING_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SHUTDOWN_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_VISIBLE_REGION;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The same instance is passed as the platform LocationListener, so removeUpdates(this) stops
 * whichever provider is currently feeding it.
 */
public class LocationClient implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Bundle keys written by requestCurrentAddress and read back by the handler when the delayed
     * message runs.
     */
    private static final String LATLNG = "LATLNG";
    private static final String VISIBLE_REGION = "VISIBLE_REGION";

    private static final int POKE_MESSAGE = 99;
    private static final int REQUEST_CURRENT_ADDRESS = 12;
    /**
     * Delay in milliseconds before a queued address lookup is sent; a newer request inside this
     * window replaces the older one.
     */
    private static final int REQUEST_CURRENT_ADDRESS_GUARD_TIME = 250;
    /**
     * Passed as the minimum time between updates; the minimum distance is 0, so only time
     * throttles the fixes.
     */
    private static final int MINIMUM_GPS_UPDATE_PERIOD = 10000; //milliseconds

    private GoogleApiClient mGoogleApiClient = null;
    private Location mCurrentLocation = null;
    /**
     * Position used instead of mCurrentLocation while manual mode is on; set from a map move, or
     * snapshotted from the effective position when an address line is typed.
     */
    private Location mManualLocation = null;
    private Context mContext = null;

    private boolean mRequestingLocationUpdates = false;
    /**
     * Read and written only through the auto-location status accessors; manuallyUpdateAddressLine
     * clears it.
     */
    boolean mSendLocationUpdates = true;
    boolean mLocationAddressUpdatedManually = false;

    /**
     * Created lazily by getInstance and reset to null on shutdown, so the next call builds a fresh
     * instance.
     */
    private static LocationClient mLocationClient;

    /**
     * Accuracy constant of the provider currently feeding updates, where lower means finer. It
     * starts at 0, so no provider compares as better until startLocationUpdates records a real
     * value.
     */
    private float mProviderAccuracy = 0;

    private MainThreadBus mBus = ApplicationInstance.mBus;
    private LocationAddress mLocationAddressCurrent = null;

    /**
     * Runs on the main looper, so deferred address requests and pokes execute on the UI thread
     * whatever thread queued them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            switch (msg.what) {

                case REQUEST_CURRENT_ADDRESS: //a request to find the address for a particular latlng
                    Bundle data = msg.getData();
                    LatLng location = data.getParcelable(LATLNG);
                    VisibleRegion visibleRegion = data.getParcelable(VISIBLE_REGION);
                    ServiceAPI.sendRequestCurrentAddressByLatLong(location, visibleRegion);
                    handled = true;
                    break;
                case POKE_MESSAGE:
                    poke();
                    handled=true;
                    break;
            }
            return handled;
        }
    });
    /**
     * Average vehicle ETA in seconds, -1 until the first vehicle-markers response arrives.
     */
    private Integer mEta = -1;

    private LocationManager mLocationManager;

    /*****
     * SINGLETON SECTION
     */
    private LocationClient() {
        mContext = ApplicationInstance.getContext();
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();

        mCurrentLocation = Prefs.getInstance(mContext).getLastKnownLocation();

        Debug.info("current location known at : lat/long " + mCurrentLocation.getLatitude() + " " + mCurrentLocation.getLongitude());

        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        mBus.register(this);
    }

    /**
     * The first call builds the instance, which also starts the API connection and bus
     * registration.
     */
    public static LocationClient getInstance() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient();
        }
        return mLocationClient;
    }

    public void performPlacesLookup(String addressFirstLine, AutocompleteFilter acf, LatLngBounds latLngBounds) {

        PendingResult<AutocompletePredictionBuffer> results =
                Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, addressFirstLine,
                        latLngBounds, acf);
        Debug.info("AddressFirstLine: " + addressFirstLine);
        results.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
            @Override
            public void onResult(AutocompletePredictionBuffer buffer) {
                Debug.info();

                // The buffer is released after every prediction has been read, because DataBuffer
                // contents are invalid once released.
                if (buffer != null && buffer.getStatus().isSuccess()) {
                    CustomAddress address;
                    List<Address> list = new ArrayList<Address>();
                    String[] placeIds = new String[buffer.getCount()];
                    for (int i = 0; i < placeIds.length; i++) {
                        placeIds[i] = buffer.get(i).getPlaceId();
                    }
                    for (AutocompletePrediction prediction : buffer) {
                        address = new CustomAddress(prediction.getPlaceId());
                        address.setAddressLine(0, prediction.getPrimaryText(null).toString());
                        address.setAddressLine(1, prediction.getSecondaryText(null).toString());
                        list.add(address);

                    }
                    new EVENT_ADDRESS_PLACE_AVAILABLE(list);

                    buffer.release();
                } else if (buffer != null) {
                    buffer.release();
                }
            }
        });
    }

    /**
     * Resolves a place id to place details through the singleton's API client; the caller's
     * callback receives the result.
     */
    public void performPlaceIdLookup(String placeId, ResultCallback resultCallback) {
        Places.GeoDataApi.getPlaceById(LocationClient.getInstance().mGoogleApiClient, placeId)
                .setResultCallback(resultCallback);
    }

    public void handlePreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED event) {
        Debug.info();
    }

    public Location getRealLocation() {
        Debug.info();
        return mCurrentLocation;
    }

    /**
     * Raw last fix as a LatLng, ignoring both manual mode and the default-location fallback.
     */
    public LatLng getRealLocationLatLng() {
        Location location = getRealLocation();
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Builds a Location with an empty provider name and only latitude and longitude set, for
     * manual and default positions.
     */
    private Location createLocationFromLatLng(LatLng latLng) {
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);

        return location;
    }

    /**
     * Chooses the position the app treats as current. For example, with a fix at 0,0 and
     * preferences fully loaded, the Settings default is returned; before preferences finish
     * loading, the 0,0 fix is returned unchanged.
     */
    public Location getAutoLocation() {
        Location location;
        if (mLocationAddressUpdatedManually) {
            location = mManualLocation;
        } else {
            location = mCurrentLocation;
            if (mCurrentLocation.getLatitude()==0 && mCurrentLocation.getLongitude()==0 && Prefs.getInstance(mContext).getPreferenceState()==Settings.PreferencesState.PREFERENCES_ALL_LOADED) {
                //no real fix yet, fall back to the configured default location
                LatLng defaultLatLng = Settings.getInstance().getDefaultLocation();
                location = createLocationFromLatLng(defaultLatLng);

            }
        }
        return location;
    }

    public LatLng getAutoLocationLatLng() {
        Location location = getAutoLocation();
        return new LatLng(location.getLatitude(),location.getLongitude());
    }
    /**
     * Acknowledges the location to the server, then posts the effective position, manual or
     * automatic, so subscribers see whichever mode is active.
     */
    private void notifyLocationChanged() {
       Debug.info();
        getLocationAddressUpdatedManually();
        ServiceAPI.sendCurrentLocationAcknowledgement();
        mBus.post(new EVENT_LAT_LONG_UPDATE(getAutoLocationLatLng()));
    }

    /**
     * Re-broadcasts the effective position; it is skipped while no fix object exists, even when
     * manual mode would supply a position.
     */
    public void poke() {
        Debug.info();
        if (mCurrentLocation != null) {
            notifyLocationChanged();
        } else {
            Debug.info("location is null");

        }
    }

    /**
     * Registers this object for network-provider updates at most every 10 s and records that
     * provider's accuracy for later comparison. A missing location permission raises
     * SecurityException, which is handed to PermissionsHandler; an EVENT_PERMISSION_ACTION_REQUEST
     * for this module then retries through handlePermissionActionRequest.
     */
    private void startLocationUpdates() {
        Debug.info();
        try {
            LocationProvider locationProvider = mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER);//TODO dynamically manage location provider
            // getProvider returns null when the device has no such provider, and then no updates
            // are started.
            if (locationProvider != null) {
                mLocationManager.requestLocationUpdates(locationProvider.getName(), MINIMUM_GPS_UPDATE_PERIOD, 0.0f, this);
                mProviderAccuracy = locationProvider.getAccuracy();
            }
        } catch (SecurityException sex) {
            Debug.info();
            sex.printStackTrace();
            PermissionsHandler.checkModulePermission(PermissionsHandler.Modules.LocationClient);
        }
    }

    @Subscribe
    public void handlePermissionActionRequest(EVENT_PERMISSION_ACTION_REQUEST event) {
        Debug.info("permission action request received for: " + event.getModuleId());
        if (event.getModuleId() == PermissionsHandler.Modules.LocationClient) {
            startLocationUpdates();
        }
    }

    /**
     * Location updates start only once the Google API client has connected.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Debug.info();
        if (!mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Debug.info();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Debug.info("");
    }

    public Integer getAverageETACached() {

        return mEta;
    }

    /**
     * Caches the ETA so that getAverageETACached and the producer can hand it out later.
     */
    @Subscribe
    public void handleGetVehicleMarkersResponse(EVENT_GET_VEHICLE_MARKERS_RESPONSE event) {
        Debug.info();
        mEta = event.getETADetails().getAverageETAInSeconds();
    }

    /**
     * Otto calls this when a subscriber for the ETA event registers, giving it the cached value,
     * or -1 if none has arrived yet.
     */
    @Produce
    public EVENT_GET_VEHICLE_AVERAGE_ETA produceVehicleAverageETA() {
        Debug.info();
        return new EVENT_GET_VEHICLE_AVERAGE_ETA(mEta);
    }

    /**
     * Returns true when either the GPS or the network provider is enabled; an exception from
     * either check counts that provider as disabled.
     */
    public static boolean isLocationServicesEnabled() {
        //Todo: LATER: Change this to reflect permission services too
        boolean gps_enabled = false;
        boolean network_enabled = false;

        LocationManager lm = (LocationManager) ApplicationInstance.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        Debug.info("gps = " + gps_enabled + " network =" + network_enabled);
        if (gps_enabled || network_enabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When both providers are off, shows a dialog whose OK button opens the system location
     * settings. The return value is the state before the dialog, not after the user acts on it.
     */
    private static boolean checkLocationServices() {
        Debug.info();
        final Context context = ApplicationInstance.getContext();
        boolean enabled = isLocationServicesEnabled();

        if (!enabled) {
            final AlertDialog dlg = new AlertDialog.Builder(context).create();
            dlg.setMessage(String.format(context.getString(R.string.warning_no_gps), context.getString(R.string.app_name)));
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                    dlg.dismiss();
                }
            });
            dlg.show();
        }
        return enabled;
    }

    @Override
    public void onLocationChanged(Location location) {

        /* Change to highest accuracy available. */
        Debug.info();
        // Every fix is stored and broadcast. When some provider, enabled or not, reports a
        // strictly lower accuracy value than the one in use, updates are moved to that provider,
        // and the first match ends the loop.
        Debug.info("updating location to:  " + location.getLatitude() + " " + location.getLongitude());
        // The fix is stored before notifying so that getAutoLocation, called inside
        // notifyLocationChanged, already sees it.
        mCurrentLocation = location;

        notifyLocationChanged();

        for (String name : mLocationManager.getProviders(false)) {
            LocationProvider provider = mLocationManager.getProvider(name);
            float accuracy = provider.getAccuracy();
            Debug.info("provider = " + name + " accuracy=" + mProviderAccuracy);
            if (accuracy < mProviderAccuracy) {
                try {
                    // All updates for this listener are removed before requesting the new
                    // provider, so the old provider stops delivering fixes.
                    mLocationManager.removeUpdates(this);
                    Debug.info("trying to get fix from available provider: " + provider.getName());
                    mLocationManager.requestLocationUpdates(provider.getName(), MINIMUM_GPS_UPDATE_PERIOD, 0.0f, this);
                    mProviderAccuracy = accuracy;
                } catch (SecurityException sex) {
                    sex.printStackTrace();
                }

                break;
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Debug.info();
    }

    @Override
    public void onProviderEnabled(String provider) {
        Debug.info();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Debug.info();
    }

    /**
     * Replaces the current address with one built for the given position and count; the method
     * always returns true.
     */
    private boolean getLocalAddresses(LatLng location, int numberOfAddresses) {
        Debug.info();

        mLocationAddressCurrent = new LocationAddress(location,numberOfAddresses);
        return true;
    }

    /**
     * getAutoLocation is read before the manual flag flips, so the frozen position is the
     * automatic one, or the earlier manual one if manual mode was already on. The produced address
     * is then replaced with one built from the typed line.
     */
    public void manuallyUpdateAddressLine(String firstLineAddress) {
        Debug.info();
        mManualLocation = getAutoLocation();
        mLocationAddressUpdatedManually = true;
        // Both flags change together, so getAutoLocation returns the manual location, kept where
        // the auto location was, and auto updates stay off until restored.
        mSendLocationUpdates = false; //user manually setting location should NOT trigger auto-location updates
        mLocationAddressCurrent = new LocationAddress(firstLineAddress);
    }

    /**
     * The visible region is captured at call time, not at send time. For example, three calls 100
     * ms apart produce a single lookup for the third position, sent 250 ms after that call.
     */
    public void requestCurrentAddress(LatLng location) {
        Message msg = Message.obtain(mHandler, REQUEST_CURRENT_ADDRESS);
        Bundle data = new Bundle();
        data.putParcelable(LATLNG, location);
        data.putParcelable(VISIBLE_REGION, mCurrentVisibleRegion);
        msg.setData(data);

        //it doesn't make sense to queue up address line lookups, we just want the latest one - so
        //remove any waiting messages and send a delayed message
        mHandler.removeMessages(REQUEST_CURRENT_ADDRESS);
        mHandler.sendMessageDelayed(msg, REQUEST_CURRENT_ADDRESS_GUARD_TIME);
    }

    /**
     * Sends both a name lookup and a query search, biased toward the effective position when
     * autoLocation is true and toward the given address's coordinates otherwise. With autoLocation
     * false and a null address, nothing is sent.
     */
    public void requestAddressListByName(String firstLineAddress, boolean autoLocation, android.location.Address currentAddress) {
        if (autoLocation) {
            ServiceAPI.sendRequestCurrentAddressByName(firstLineAddress, autoLocation, getAutoLocationLatLng());
            ServiceAPI.sendGetAddressByQuery(firstLineAddress,getAutoLocationLatLng());
        } else {
            if (currentAddress != null) {
                ServiceAPI.sendRequestCurrentAddressByName(firstLineAddress, autoLocation, new LatLng(currentAddress.getLatitude(), currentAddress.getLongitude()));
                ServiceAPI.sendGetAddressByQuery(firstLineAddress,new LatLng(currentAddress.getLatitude(), currentAddress.getLongitude()));
            }
        }
    }

    public boolean getAutoLocationUpdateStatus() {
        return mSendLocationUpdates;
    }

    public void setAutoLocationUpdateStatus(boolean status) {
        mSendLocationUpdates = status;
    }

    public boolean getLocationAddressUpdatedManually() {
        return mLocationAddressUpdatedManually;
    }

    /**
     * Otto calls this for new subscribers of LocationAddress, handing them the latest one set by a
     * typed address line or a lookup.
     */
    @Produce
    public LocationAddress produceCurrentAddress() {
        return mLocationAddressCurrent;
    }

    /**
     * Last map region received from EVENT_VISIBLE_REGION, possibly null; it is attached to each
     * address request.
     */
    private VisibleRegion mCurrentVisibleRegion;

    @Subscribe
    public void handleVisibleRegion(EVENT_VISIBLE_REGION event) {
        Debug.info();

        if (event.getVisibleRegion() == null)
            Debug.info("visible region null!!!");
        else
            Debug.info("visible region not null!!");
        mCurrentVisibleRegion = event.getVisibleRegion();
    }

    /**
     * Stops platform updates, leaves the bus, disconnects the API client and drops the singleton.
     * Because MainThreadBus queues the unregister, events already queued before it can still reach
     * this instance.
     */
    @Subscribe
    public void receivedShutdownRequest(EVENT_SHUTDOWN_REQUEST event) {
        Debug.info();

        try {
            mLocationManager.removeUpdates(this);
        } catch (SecurityException sex) {
            sex.printStackTrace();
        }
        mBus.unregister(this);
        mGoogleApiClient.disconnect();
        mLocationClient = null;
    }

    /**
     * Returns to automatic mode and re-broadcasts, so listeners move back to the latest fix or the
     * default location.
     */
    @Subscribe
    public void handleMyLocationRequest(EVENT_MAP_MOVE_MY_LOCATION event) {
        Debug.info();
        new EVENT_MAP_MOVE_MANUAL(false);
        mLocationAddressUpdatedManually = false;
        poke();
    }

    /**
     * An enabled event switches to manual mode at the event's coordinates and a disabled one
     * returns to automatic mode; both re-broadcast through poke.
     */
    @Subscribe
    public void handleMapMoveManual(EVENT_MAP_MOVE_MANUAL enable) {
        Debug.info();
        if (enable.getMapMoveManualEnabled()) {
            mLocationAddressUpdatedManually = true;
            mManualLocation = createLocationFromLatLng(enable.getLatLng());
        } else
            mLocationAddressUpdatedManually = false;

        poke();
    }

    /**
     * Booking currently in progress, set directly by callers or replaced by a refresh response;
     * null when cleared.
     */
    private BookingContent mInProgressBooking;

    public void setInProgressBooking(BookingContent inProgressBooking) {
        mInProgressBooking = inProgressBooking;
    }

    public void clearInProgressBooking() {
        mInProgressBooking = null;
    }

    public BookingContent getInProgressBooking() {
        return mInProgressBooking;
    }

    @Produce
    public EVENT_GET_IN_PROGRESS_BOOKING produceInProgressBooking() {
        return new EVENT_GET_IN_PROGRESS_BOOKING(mInProgressBooking);
    }

    /**
     * Stores the refreshed booking and posts it so current subscribers receive it; later
     * subscribers get it from produceInProgressBooking.
     */
    @Subscribe
    public void handleRefreshBookingDetails(EVENT_REFRESH_BOOKING_DETAILS_RESPONSE event) {
        mInProgressBooking = event.getBooking();
        mBus.post(new EVENT_GET_IN_PROGRESS_BOOKING(mInProgressBooking));
    }
}

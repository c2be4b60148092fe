/*
 * Shows a booking on a Google map, drawing the pickup marker, an optional destination marker, the
 * tracked car and one route line. onCreate reads the booking from the arguments, requests car
 * details and, for a booking with a destination, a route. onCreateView wraps the base map view,
 * binds resources and starts a handler loop that asks ServiceAPI for the car location every 30
 * seconds. Replies arrive as Otto bus events: car events update the ETA, redraw markers and either
 * fit the camera to pickup and car or request a car-to-pickup route. Route replies replace the
 * single polyline held in mPolylinePrevious and fit the camera.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.FrameLayoutTouchWrapper;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.squareup.otto.Subscribe;

public class TrackingMapViewChildFragment extends MapViewBaseFragment implements View.OnTouchListener, Handler.Callback {
    @BindColor(R.color.tracking_screen_car_route_colour)
    int mRouteColour;
    @BindColor(R.color.booking_list_job_connector_a_colour)
    int CONNECTOR_A_COLOUR;
    @BindColor(R.color.booking_list_job_connector_b_colour)
    int CONNECTOR_B_COLOUR;

    @BindDimen(R.dimen.tracking_screen_route_line_width)
    int mRouteLineWidth;
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_width)
    int mMapCentreMarkerWidth;
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_height)
    int mMapCentreMarkerHeight;
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_textsize)
    int mMapCentreMarkerTextSize;
    @BindDimen(R.dimen.tracking_map_view_icon_padding)
    int ICON_PADDING;
    @BindDimen(R.dimen.tracking_icon_text_size)
    int ICON_TEXT_SIZE;

    @BindString(R.string.tracking_screen_eta_units)
    String mMapCentreMarkerEtaUnits;
    @BindString(R.string.textBoxFGColour)
    String mTextBoxFG;
    @BindString(R.string.icon_person)
    String mIconPerson;

    private static final String MAP_CENTRE_MARKER = "mapcentremarker";

    private FrameLayoutTouchWrapper mTouchView;
    private View mOriginalContentView;
    private static final int GET_CAR_DETAILS = 600;
    private static final int PROCESS_VEHICLE_TRACKING = 543;
    /**
     * Delay between location polls in milliseconds, so 30000 is 30 seconds.
     */
    private static final int PROCESS_VEHICLE_TRACKING_REFRESH_INTERVAL = 30000;
    /**
     * Makes the first camera move a jump; moveMapToLocation clears it, and later moves animate.
     */
    boolean mInitialRun = true;
    private VehicleDetails mVehicleDetails = new VehicleDetails();
    private Marker mMarker;
    private LatLng mCurrentLatLng = null;
    /**
     * -1 means no booking. The poll loop only reschedules while the id differs from -1.
     */
    private int mTrackingBookingId = -1;
    private LatLng mOriginAddressLatLng;
    private LatLng mToAddressLatLng;
    /**
     * Holds the one route line on the map, so a new route, or a zoom to markers, removes it first.
     */
    private Polyline mPolylinePrevious = null;
    private LatLng mCarLocationLatLng;
    /**
     * In metres. A car closer than this to the pickup gets no route request, only a zoom that fits
     * both points.
     */
    private final static int MIN_DISTANCE_FOR_ROUTE = 50;
    /**
     * Passed to newLatLngBounds, which applies it on every side of the bounds.
     */
    private final static int MARKER_PADDING = 300;
    private Unbinder mUnbinder;
    /**
     * Marker image from the first successful load, which redrawMarkers reuses instead of loading
     * again.
     */
    private Bitmap mBitmap = null;
    // Polls the car location every PROCESS_VEHICLE_TRACKING_REFRESH_INTERVAL ms while tracking is enabled
    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case PROCESS_VEHICLE_TRACKING:
                    Debug.info("received internal request to send get vehicle markers");
                    // The next poll is queued only after a request is sent, so a -1 id or disabled
                    // tracking stops the loop. Removing pending copies first keeps a single queued
                    // poll, even when onCreateView or the timeout handler posts another.
                    if (mTrackingBookingId != -1 && !mDisableTracking) {
                        ServiceAPI.sendGetCarLocation(mTrackingBookingId);
                        removeMessages(PROCESS_VEHICLE_TRACKING);
                        Message trackingDetailsMessage = obtainMessage(PROCESS_VEHICLE_TRACKING);
                        sendMessageDelayed(trackingDetailsMessage, PROCESS_VEHICLE_TRACKING_REFRESH_INTERVAL);
                    }
                    break;
                // Consumed with no action, so it never reaches the base handler.
                case (GET_CAR_DETAILS):
                    break;
                default:
                    super.dispatchMessage(msg);
            }
        }
    };
    /**
     * -1 until set from the BOOKING_RECORD arguments or a padding event; updateMapPadding passes
     * the value to setPadding as it is.
     */
    private int mMapFrameTopPadding = -1;
    private int mMapFrameBottomPadding = -1;
    /**
     * Text drawn by the ETA marker. It becomes a whole number of at least 1 once a car reply
     * arrives.
     */
    private String mVehicleETA = "??";
    /**
     * Set by the DISABLE_TRACKING argument. It blocks both the car details request and the poll
     * loop.
     */
    private boolean mDisableTracking = false;

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);
        Bundle parameters = getArguments();


        // TRACKING_RECORD starts the map at the device's real location. Otherwise BOOKING_RECORD
        // starts it at the pickup and also supplies the map padding and the destination. Either
        // way, getArguments must hold one of the two records.
        if (parameters.containsKey("TRACKING_RECORD")) {
            BookingContent bookingContent = getArguments().getParcelable("TRACKING_RECORD");
            mTrackingBookingId = bookingContent.getBookingId();
            mOriginAddressLatLng = bookingContent.getFromAddressLatLng();
            mCurrentLatLng = new LatLng(LocationClient.getInstance().getRealLocation().getLatitude(),
                    LocationClient.getInstance().getRealLocation().getLongitude());

        } else {

            if (parameters.containsKey("DISABLE_TRACKING")) {
                mDisableTracking = true;
            }
            BookingContent bookingContent = getArguments().getParcelable("BOOKING_RECORD");
            mTrackingBookingId = bookingContent.getBookingId();
            mOriginAddressLatLng = bookingContent.getFromAddressLatLng();
            mCurrentLatLng = mOriginAddressLatLng;
            // Bundle.getInt returns 0 when the key is missing.
            mMapFrameTopPadding =  getArguments().getInt("MAP_PADDING_TOP");
            mMapFrameBottomPadding =  getArguments().getInt("MAP_PADDING_BOTTOM");
            mToAddressLatLng = bookingContent.getToAddressLatLng();

            if (mToAddressLatLng != null) {
                // Destination comes first and pickup second. handleGoogleMapTracking draws
                // whichever route reply arrives last.
                ServiceAPI.sendGetGoogleRoute(mToAddressLatLng, mOriginAddressLatLng);
            }
        }
        // Runs on both paths; getCarDetails itself skips the request when tracking is disabled.
        getCarDetails();
    }

    private void getCarDetails() {
        if (!mDisableTracking) {
            ServiceAPI.sendGetCarDetails(mTrackingBookingId);
        }
    }



    private void handleLoadedBitmap() {
        Debug.info();
    }

    /**
     * Draws on a mutable ARGB_8888 copy, so the cached source stays unchanged and can serve both
     * connector colours. The person glyph uses the bundled icon font at ICON_TEXT_SIZE, which
     * replaces the earlier text size before anything is drawn. Then a dot in the connector colour
     * is drawn near the centre.
     */
    private Bitmap drawBitMap(Bitmap bitmap, int connectorColour) {
        Bitmap myBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setColor(Settings.getInstance().getTextBoxFGColour());

        paint.setTextSize(mMapCentreMarkerTextSize);
        Typeface iconFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/material_design_icons.ttf");
        paint.setTypeface(iconFont);


        int bitmapHeight = canvas.getHeight();
        int bitmapWidth = canvas.getWidth();

        int yPos = bitmapHeight / 2;
        int xPos = bitmapWidth / 2;


        Rect bounds1 = new Rect();
        paint.setTextSize(ICON_TEXT_SIZE);
        paint.setFakeBoldText(true);
        paint.getTextBounds(mIconPerson, 0, mIconPerson.length(), bounds1);


        int textPadding = getResources().getDimensionPixelSize(R.dimen.tracking_icon_text_padding);

        // Example: a bitmap 100 px wide with a glyph 20 px wide and ICON_PADDING 5 gives x = 50 -
        // (20 + 10) / 2 = 35. y is the baseline, half the glyph height below centre and raised by
        // textPadding.
        canvas.drawText(mIconPerson, xPos - (bounds1.width() + (ICON_PADDING * 2)) / 2, yPos + bounds1.height() / 2 - textPadding, paint);
        paint.setFakeBoldText(false);

        paint.setColor(connectorColour);
        // The dot's radius is tracking_dot_size, and its centre sits textPadding below the middle
        // minus one radius. With textPadding equal to the radius, the dot is centred exactly.
        canvas.drawCircle(xPos, yPos + textPadding - getResources().getDimensionPixelSize(R.dimen.tracking_dot_size), getResources().getDimensionPixelSize(R.dimen.tracking_dot_size), paint);

        return myBitmap;
    }


    /**
     * The first call adds the pickup marker in colour A, and adds a colour B destination marker
     * when a destination exists. mMarker holds the pickup marker. Later calls only replace
     * mMarker's icon, and nothing happens until the map exists.
     */
    private void addMapMarkerABBitmap(Bitmap bitmap) {
        Debug.info();
        if (mMap != null) {
            // Drawn before the null check on mMarker, so both branches use the colour A image.
            Bitmap myBitmap = drawBitMap(bitmap, CONNECTOR_A_COLOUR);

            if (mMarker == null) {

                mMarker = mMap.addMarker(new MarkerOptions().position(mOriginAddressLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(myBitmap)));

                if (mToAddressLatLng != null) {
                    Bitmap myBitmap2 = drawBitMap(bitmap, CONNECTOR_B_COLOUR);
                    mMap.addMarker(new MarkerOptions().position(mToAddressLatLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(myBitmap2)));
                }
            } else {
                mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(myBitmap));
            }
        }
    }

    /**
     * Draws the ETA number in bold with its baseline one text height above centre. The units
     * string goes below it, with its baseline half its height below centre. The result sets the
     * same mMarker used by the pickup marker, so it replaces that icon.
     */
    private void addMapMarkerBitmap(Bitmap bitmap) {
        Debug.info();

        Bitmap myBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setColor(Settings.getInstance().getTextBoxFGColour());

        paint.setTextSize(mMapCentreMarkerTextSize);


        int bitmapHeight = canvas.getHeight();
        int bitmapWidth = canvas.getWidth();

        int yPos = bitmapHeight / 2;
        int xPos = bitmapWidth / 2;


        Rect bounds1 = new Rect();
        paint.getTextBounds(mVehicleETA, 0, mVehicleETA.length(), bounds1);

        Rect bounds2 = new Rect();
        paint.getTextBounds(mMapCentreMarkerEtaUnits, 0, mMapCentreMarkerEtaUnits.length(), bounds2);


        paint.setFakeBoldText(true);

        // Each text is centred by subtracting its bounds' centerX. Example: xPos 50 with centerX
        // 10 starts the text at x = 40.
        canvas.drawText(mVehicleETA, xPos - bounds1.centerX(), yPos - bounds1.height(), paint);
        paint.setFakeBoldText(false);
        canvas.drawText(mMapCentreMarkerEtaUnits, xPos - bounds2.centerX(), yPos + bounds2.height() / 2, paint);


        if (mMap != null) {
            if (mMarker == null) {
                mMarker = mMap.addMarker(new MarkerOptions().position(mOriginAddressLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(myBitmap)));
            } else {
                mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(myBitmap));
            }
        }
    }



    private void getBitmap() {

        // Loads the configured centre-marker image at the marker's width and height on the
        // emphasis background colour. On success it caches the image and draws the pickup and
        // destination markers. On failure mBitmap stays null, so the next redrawMarkers tries the
        // load again.
        Utility.LoadImageFromWeb(getContext(),
                Settings.getInstance().getTranslatedSettings().getMapCentreMarker(),
                mMapCentreMarkerWidth, mMapCentreMarkerHeight,
                Settings.getInstance().getEmphasisBGColour(),
                Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        mBitmap = bitmap;
                        addMapMarkerABBitmap(mBitmap);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.info();
        // The base map view is nested inside a touch wrapper that reports to onTouch, and the
        // wrapper is the view returned.
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        mTouchView = new FrameLayoutTouchWrapper(inflater.getContext());

        mTouchView.setOnTouchListener(this);
        mTouchView.addView(mOriginalContentView);


        // Only resource fields are bound, so the view serves only to resolve a Context.
        mUnbinder = ButterKnife.bind(this, mOriginalContentView);

        mMap = getMap();
        setZoomLevel(1);
        // mInitialRun is still true here, so this first move jumps without animating.
        moveMapToLocation(mCurrentLatLng);

        // Starts the poll loop: the handler sends a car location request at once and then queues
        // the next one.
        mHandler.sendMessage(Message.obtain(mHandler, PROCESS_VEHICLE_TRACKING));

        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                        @Override
                                        public void onMapLoaded() {
                                            Debug.info();

                                            // Marker images are requested only after the map has
                                            // finished loading.
                                            getBitmap();
                                        }
                                    }
        );



        return mTouchView;
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
        mUnbinder.unbind();
        // The markers belong to this view's map, so a recreated view adds its own.
        mMarker = null;
        mVehicleDetails = new VehicleDetails();
    }

    @Override
    public void onDestroy() {
        Debug.info();
        super.onDestroy();
        // Only the poll message is removed, which ends the loop for good.
        mHandler.removeMessages(PROCESS_VEHICLE_TRACKING);
    }

    /**
     * mHandler does not use this callback, and returning false consumes no message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Returning false lets every touch pass on to the map.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Uses the cached image when one exists; otherwise it starts a load whose success draws the
     * markers. Either way, the vehicle marker is redrawn at the current zoom.
     */
    private void redrawMarkers() {
        if (mBitmap != null) {
            addMapMarkerABBitmap(mBitmap);
        } else {
            getBitmap();
        }
        mVehicleDetails.redrawTrackingMarker(mMap, getZoomLevelCurrent());
    }

    @Subscribe
    public void handleGetCarDetails(EVENT_GET_CAR_DETAILS_RESPONSE response) {
        Debug.info();
        mVehicleDetails.set(response);
        mCarLocationLatLng = response.getVehicleLatLng();
        mVehicleETA = Long.toString(Utility.maxValue(1L, response.getETAMinutes().longValue()));
        redrawMarkers();
        float results[] = new float[1];
        // distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(mOriginAddressLatLng.latitude, mOriginAddressLatLng.longitude, mCarLocationLatLng.latitude,
                mCarLocationLatLng.longitude, results);

        if (results[0] < MIN_DISTANCE_FOR_ROUTE) {
            zoomToMarkers();
        } else {
            ServiceAPI.sendGetGoogleRoute(mCarLocationLatLng, mOriginAddressLatLng);
        }
    }

    @Subscribe
    public void handleGetCarLocation(EVENT_GET_CAR_LOCATION response) {
        Debug.info();
        mVehicleDetails.set(response);
        mCarLocationLatLng = response.getCarLocation().getVehicleLatLng();
        mVehicleETA = Long.toString(Utility.maxValue(1L, response.getETAMinutes().longValue()));
        redrawMarkers();
        float results[] = new float[1];
        Location.distanceBetween(mOriginAddressLatLng.latitude, mOriginAddressLatLng.longitude, mCarLocationLatLng.latitude,
                mCarLocationLatLng.longitude, results);

        if (results[0] < MIN_DISTANCE_FOR_ROUTE) {
            zoomToMarkers();
        } else {
            ServiceAPI.sendGetGoogleRoute(mCarLocationLatLng, mOriginAddressLatLng);
        }
    }

    @Subscribe
    public void handleGetCarLocationTimeout(EVENT_GET_CAR_LOCATION_TIMEOUT response) {
        Debug.info();
        // A timed-out location request restarts polling at once; the handler drops any queued
        // poll, so only one stays pending.
        mHandler.sendMessage(Message.obtain(mHandler, PROCESS_VEHICLE_TRACKING));
    }


    @Subscribe
    public void onLocationChanged(EVENT_LAT_LONG_UPDATE incommingLocation) {
        Debug.info();
        // Only stored; the camera is not moved here.
        mCurrentLatLng = incommingLocation.getLatLng();
    }


    private void moveMapToLocation(LatLng latLng) {
        Debug.info();
        // When the map or location is null nothing moves and mInitialRun stays set, so the next
        // successful call still jumps.
        if (mMap != null && latLng != null) {
            Debug.info("moving camera...lat/lng = " + latLng.toString());
            if (mInitialRun) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevelCurrent()));
                mInitialRun = false;
            } else {
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, getZoomLevelCurrent()), GOOGLE_MAPS_ANIMATION_DURATION_MS, null);

            }
        } else {
            Debug.info("Not moving camera...");
        }
    }

    private void zoomToMarkers() {
        LatLngBounds.Builder boundBuilder = LatLngBounds.builder();
        // Fits the pickup and the car, so mCarLocationLatLng must already be set by a car reply.
        boundBuilder.include(mOriginAddressLatLng);
        boundBuilder.include(mCarLocationLatLng);
        LatLngBounds bounds = boundBuilder.build();
        // MARKER_PADDING is pixel padding. newLatLngBounds without a size needs the map to be laid
        // out already.
        mMap.animateCamera(CameraUpdateFactory
                .newLatLngBounds(bounds, MARKER_PADDING));

        // The car is close enough that no route is requested, so the old route line is taken off
        // the map.
        if (mPolylinePrevious != null)
            mPolylinePrevious.remove();
    }

    private void setVisibleBounds(LatLng NorthEast, LatLng SouthWest) {
        // Applies the current padding first, so the bounds fit inside the visible frame. When the
        // animation finishes, the resulting zoom goes to updateZoomLevel; a cancel leaves the
        // stored zoom unchanged.
        updateMapPadding();
        mMap.animateCamera(CameraUpdateFactory
                .newLatLngBounds(new LatLngBounds.Builder().include(NorthEast)
                        .include(SouthWest).build(), MARKER_PADDING), GOOGLE_MAPS_ANIMATION_DURATION_MS, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                updateZoomLevel(mMap.getCameraPosition().zoom);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void updateMapPadding() {
        // Only the top and bottom are padded, using the stored values as they are.
        mMap.setPadding(0,mMapFrameTopPadding,0,mMapFrameBottomPadding);
    }

    @Subscribe
    public void handleGoogleMapTracking(EVENT_GET_GOOGLE_ROUTE_RESPONSE response) {
        Debug.info();
        PolylineOptions options = new PolylineOptions();
        options.color(mRouteColour);
        options.width(mRouteLineWidth);
        options.addAll(PolyUtil.decode(response.getPolyline()));

        if (mPolylinePrevious != null)
            mPolylinePrevious.remove();
        mPolylinePrevious = mMap.addPolyline(options);

        // Center & Zoom to fit marker and car
        setVisibleBounds(response.getVisibleBoundsNorthEast(), response.getVisibleBoundsSouthWest());

    }

    @Subscribe
    public void handleGoogleMapRouteTimeout(EVENT_GET_GOOGLE_ROUTE_TIMEOUT response) {
        // Only logged: nothing is retried, and any existing route line stays.
        Debug.info();
    }

    @Subscribe
    public void handleMapPaddingUpdate(EVENT_UI_UPDATE_MAP_PADDING padding) {
             // The values are kept even before the map exists, so later updateMapPadding calls use
             // them.
             mMapFrameTopPadding = padding.getTop();
        mMapFrameBottomPadding = padding.getBottom();
        if (mMap != null) {
            updateMapPadding();
        }

    }
}

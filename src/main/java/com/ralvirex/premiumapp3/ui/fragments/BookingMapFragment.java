/*
 * Shows a booking's route on a map the user cannot pan or zoom, with marker A at the pickup point
 * and marker B at the route's last point. The pickup point comes from the fragment arguments. The
 * encoded route, its visible bounds and the map padding arrive as bus events and are stored, so
 * they take effect whether they come before or after onMapReady. Once both the map and a route are
 * present, showRoute draws the line, reveals the view, starts an image load whose success adds the
 * markers, and animates the camera to the bounds. A hide event fades the view out.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_ROUTE;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.squareup.otto.Subscribe;

public class BookingMapFragment extends MapViewBaseFragment implements OnMapReadyCallback
{
    /**
     * Argument keys for the pickup coordinates; onCreateView reads both, and a missing key reads
     * as 0.0 through Bundle.getDouble.
     */
    public final static String MAP_LATITUDE = "MAP_LATITUDE";
    public final static String MAP_LONGITUDE = "MAP_LONGITUDE";

    /**
     * Pixel inset kept between the route bounds and the map edge when the camera fits them.
     */
    private final static int MARKER_PADDING = 300;
    private final static int ANIMATION_DURATION_MS = 300;

    private View mContentView = null;
    private View mRootView = null;
    private GoogleMap mMap = null;
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    /**
     * The route line currently on the map, kept so the next route can remove it and only one line
     * is drawn.
     */
    private Polyline mPolylinePrevious = null;
    /**
     * Encoded polyline from the last route event; it stays null until one arrives, which tells
     * initMap whether there is a route to draw yet.
     */
    private String mRoute = null;

    @BindString(R.string.icon_person)
    String mIconPerson;
    @BindDimen(R.dimen.tracking_screen_route_line_width)
    int mRouteLineWidth;
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_textsize)
    int mMapCentreMarkerTextSize;
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_height)
    int mMapCentreMarkerHeight;
    @BindDimen(R.dimen.tracking_screen_map_centre_marker_width)
    int mMapCentreMarkerWidth;
    @BindColor(R.color.booking_list_job_connector_a_colour)
    int CONNECTOR_A_COLOUR;
    @BindColor(R.color.booking_list_job_connector_b_colour)
    int CONNECTOR_B_COLOUR;
    @BindDimen(R.dimen.tracking_map_view_icon_padding)
    int ICON_PADDING;
    @BindDimen(R.dimen.tracking_icon_text_size)
    int ICON_TEXT_SIZE;


    /**
     * Corners the camera is fitted to; they are set together with mRoute, so they come from the
     * same event that showRoute draws.
     */
    private LatLng mNorthEastBounds;
    private LatLng mSouthWestBounds;
    private Marker mMarkerA;
    private Marker mMarkerB;
    /**
     * The pickup comes from the arguments. The destination is taken from the drawn route and stays
     * null until showRoute runs, which keeps marker B off the map until then.
     */
    private LatLng mPickupLocation;
    private LatLng mDestinationLocation;



    Bitmap mBitmap = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup containers, final Bundle savedInstanceState)
    {
        mContentView = super.onCreateView(inflater, containers, savedInstanceState);
        mRootView = containers;

        // The callback may come after this method returns, so handlers that touch mMap check it
        // first.
        getMapAsync(this);

        ButterKnife.bind(this, mContentView);

        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle.
        mPickupLocation = new LatLng(getArguments().getDouble(MAP_LATITUDE), getArguments().getDouble(MAP_LONGITUDE));

        //Once the map has been initialised the bitmap layer will be made visible
        mContentView.setVisibility(View.INVISIBLE);

        return mContentView;
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap)
    {
        mMap = googleMap; //store a reference to the map
        initMap();

        // Applies padding that may have arrived by event before the map existed.
        updateMapPadding();
    }

    private void initMap()
    {
        // The map is a fixed preview: gestures and the toolbar are off, and the camera starts at
        // maximum zoom on the pickup until a route fits it to the bounds.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        CameraUpdate position = CameraUpdateFactory.newLatLngZoom(mPickupLocation, mMap.getMaxZoomLevel());
        mMap.moveCamera(position);

        // Covers a route event that arrived before the map was ready, when handleBookingRoute had
        // to skip drawing.
        if (mRoute != null)
        {
            showRoute();
        }
    }

    private void showRoute()
    {
        Debug.info("Booking show route");

        // The route must decode to at least one point, because its last point becomes the
        // destination further down.
        PolylineOptions polylineOptions = new PolylineOptions().addAll(PolyUtil.decode(mRoute))
                .color(getResources().getColor(R.color.tracking_screen_car_route_colour))
                .width(mRouteLineWidth)
                .visible(true);


        //previous polyline should be removed first.
        if (mPolylinePrevious != null)
        {
            // Removing the old line first means a repeated route event replaces the line rather
            // than stacking a second one.
            mPolylinePrevious.remove();
        }

        mPolylinePrevious = mMap.addPolyline(polylineOptions);
        mPolylinePrevious.setVisible(true);

        //Make the image visible once the map is ready
        mDestinationLocation = mPolylinePrevious.getPoints().get(mPolylinePrevious.getPoints().size() -1);
        // Starts an asynchronous image load; the markers appear only if it succeeds, possibly
        // after the camera animation has begun.
        getBitmap();
        // Reveals the view that onCreateView hid, now that there is a route to show.
        mContentView.setVisibility(View.VISIBLE);

        setVisibleBounds(mNorthEastBounds,mSouthWestBounds);
    }

    private void updateMapPadding()
    {
        mMap.setPadding(0, mPaddingTop, 0, mPaddingBottom);
    }

    private void setVisibleBounds(LatLng northEast, LatLng southWest)
    {
        // Fits a box built from the two corners, inset by MARKER_PADDING pixels. onFinish then
        // passes the zoom the camera settled at to updateZoomLevel, and a cancelled animation
        // skips that step.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds.Builder().include(northEast).include(southWest).build(),
                MARKER_PADDING), GOOGLE_MAPS_ANIMATION_DURATION_MS, new GoogleMap.CancelableCallback()
        {
            @Override
            public void onFinish()
            {
                updateZoomLevel(mMap.getCameraPosition().zoom);
            }

            @Override
            public void onCancel()
            {
            }
        });
    }

    @Subscribe
    public void handleMapPaddingUpdate(final EVENT_UI_UPDATE_MAP_PADDING event)
    {
        mPaddingTop = event.getTop();
        mPaddingBottom = event.getBottom();

        // Before the map is ready the values are only stored, and onMapReady applies them.
        if (mMap != null)
        {
            updateMapPadding();
        }
    }

    @Subscribe
    public void handleBookingRoute(final EVENT_GET_GOOGLE_ROUTE_RESPONSE event)
    {
        mRoute = event.getPolyline();
        mSouthWestBounds = event.getVisibleBoundsSouthWest();
        mNorthEastBounds = event.getVisibleBoundsNorthEast();
        // Before the map is ready only the route and bounds are stored, and initMap draws them.
        if (mMap != null)
        {
            showRoute();
        }
    }

    @Subscribe
    public void handleHideRoute(final EVENT_UI_HIDE_ROUTE event)
    {
        animateAway();
    }

    public void animateAway()
    {
        // Fades only while the view is showing, so a hide event before any route was drawn does
        // nothing. Alpha goes from 1 to 0 over ANIMATION_DURATION_MS, and the visibility flag
        // itself is not changed.
        if (mContentView.getVisibility() == View.VISIBLE)
        {
            Debug.info("Animate Route Map Away");
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(ANIMATION_DURATION_MS);
            mContentView.startAnimation(animation);
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy, so the loaded image stays untouched and each marker gets
     * its own drawing. The copy gets the person glyph in the bundled icon font and a filled dot in
     * connectorColour, and the dot colour is what tells marker A from marker B.
     */
    private Bitmap drawBitMap(final Bitmap bitmap, final int connectorColour)
    {
        Bitmap myBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setColor(Settings.getInstance().getTextBoxFGColour());
        paint.setTextSize(mMapCentreMarkerTextSize);

        Typeface tf = Typeface.createFromAsset(getResources().getAssets(),
                "fonts/material_design_icons.ttf");
        paint.setTypeface(tf);
        int centreY = canvas.getHeight() / 2;
        int centreX = canvas.getWidth() / 2;

        Rect rectTextLine1 = new Rect();
        // This size replaces the one set above, so the glyph is measured and drawn at
        // ICON_TEXT_SIZE.
        paint.setTextSize(ICON_TEXT_SIZE);
        paint.setFakeBoldText(true);
        paint.getTextBounds(mIconPerson, 0, mIconPerson.length(), rectTextLine1);
        int textPadding = getResources().getDimensionPixelSize(R.dimen.tracking_icon_text_padding);
        // The glyph's x is centreX minus half of its width plus twice ICON_PADDING. For example, a
        // 100 px bitmap (centreX 50), a 20 px glyph and 5 px padding give x = 50 - 30/2 = 35. The
        // baseline is half the glyph height below centre, raised by textPadding.
        canvas.drawText(mIconPerson, centreX-(rectTextLine1.width()+(ICON_PADDING*2))/2, centreY + rectTextLine1.height()/2-textPadding, paint);
        paint.setFakeBoldText(false);


        paint.setColor(connectorColour);
        // The dot's radius is tracking_dot_size, and its centre sits that same distance above
        // centreY + textPadding.
        canvas.drawCircle(centreX, (centreY + textPadding - getResources().getDimensionPixelSize(R.dimen.tracking_dot_size)), getResources().getDimensionPixelSize(R.dimen.tracking_dot_size), paint);


        return myBitmap;
    }

    private void addMapMarkerABBitmap(Bitmap bitmap)
    {
        Debug.info();
        if (mMap != null)
        {
            Bitmap myBitmap = drawBitMap(bitmap, CONNECTOR_A_COLOUR);
            // The first image creates the marker; later ones only move it to the pickup, so its
            // icon stays the one drawn first.
            if( mMarkerA == null)
            {
                mMarkerA = mMap.addMarker(new MarkerOptions()
                        .position(mPickupLocation)
                        .icon(BitmapDescriptorFactory.fromBitmap(myBitmap)));

            }else
            {
                mMarkerA.setPosition(mPickupLocation);
            }

            // Marker B waits for a destination, which showRoute sets before it starts the load
            // that leads here.
            if(mDestinationLocation != null)
            {
                myBitmap = drawBitMap(bitmap, CONNECTOR_B_COLOUR);
                if( mMarkerB == null)
                {
                    mMarkerB = mMap.addMarker(new MarkerOptions()
                            .position(mDestinationLocation)
                            .icon(BitmapDescriptorFactory.fromBitmap(myBitmap)));
                }else
                {
                    mMarkerB.setPosition(mDestinationLocation);
                }
            }
        }
    }


    private void getBitmap()
    {
        // Each call starts a fresh load of the configured centre marker image at marker size on
        // the emphasis background colour; on failure no markers are added.
        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getMapCentreMarker(), mMapCentreMarkerWidth, mMapCentreMarkerHeight,
                Settings.getInstance().getEmphasisBGColour(), Utility.Gravity.CENTRE, new Utility.ImageLoadInterface()
                {
                    @Override
                    public void onSuccess(Bitmap bitmap)
                    {
                        mBitmap = bitmap;
                        addMapMarkerABBitmap(mBitmap);
                    }

                    @Override
                    public void onFailure()
                    {
                    }
                });
    }

}

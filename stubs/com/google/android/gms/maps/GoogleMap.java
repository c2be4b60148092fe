// Stand-in for Google Play services maps GoogleMap: keeps camera, padding, markers, polylines, circles, UI settings
// and listeners in memory; the visible region is computed (Web Mercator) from the camera and the map view's size.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private static final float MAX_ZOOM_LEVEL = 21.0f;
    /** The world is this many dp wide at zoom 0, and twice as wide at each zoom level above. */
    private static final double WORLD_SIZE_DP = 256.0;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private View mView;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private final List<Circle> mCircles = new ArrayList<Circle>();
    private OnCameraChangeListener mOnCameraChangeListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mAnimation;

    GoogleMap() {
    }

    /**
     * Set by SupportMapFragment when it makes its view; the projection measures it.
     */
    void setView(View view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, mMarkers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, mPolylines);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        return circle;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /**
     * The plain view has nothing to load, so the callback runs once the main thread gets to it.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        LatLng target = update.mTarget;
        float zoom = update.mZoom;
        if (update.mBounds != null) {
            // Fit the bounds' Mercator box into the view less the map padding and the update's padding.
            double scale = WORLD_SIZE_DP * density();
            double width = getWidth() - mPaddingLeft - mPaddingRight - 2 * update.mPadding;
            double height = getHeight() - mPaddingTop - mPaddingBottom - 2 * update.mPadding;
            double west = x(update.mBounds.southwest.longitude);
            double east = x(update.mBounds.northeast.longitude);
            if (east < west) {
                east += 1.0;
            }
            double north = y(update.mBounds.northeast.latitude);
            double south = y(update.mBounds.southwest.latitude);
            target = new LatLng(latitude((north + south) / 2), longitude((west + east) / 2));
            zoom = mCameraPosition.zoom;
            if (width > 0 && height > 0) {
                double fit = Math.min(width / (scale * Math.max(east - west, 1e-12)), height / (scale * Math.max(south - north, 1e-12)));
                zoom = (float) (Math.log(fit) / Math.log(2));
            }
        }
        mCameraPosition = new CameraPosition(target, Math.max(0.0f, Math.min(MAX_ZOOM_LEVEL, zoom)));
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The move is made when the duration has passed, on the main looper; a newer camera move
     * before then cancels it. The callback hears when it finished.
     */
    public void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelAnimation();
        mAnimation = new Runnable() {
            @Override
            public void run() {
                mAnimation = null;
                moveCamera(update);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        mHandler.postDelayed(mAnimation, durationMs);
    }

    private void cancelAnimation() {
        if (mAnimation != null) {
            mHandler.removeCallbacks(mAnimation);
            mAnimation = null;
        }
    }

    public Projection getProjection() {
        double scale = WORLD_SIZE_DP * density() * Math.pow(2, mCameraPosition.zoom);
        // The camera target sits at the centre of the view less its padding.
        double centreX = (mPaddingLeft + getWidth() - mPaddingRight) / 2.0;
        double centreY = (mPaddingTop + getHeight() - mPaddingBottom) / 2.0;
        double left = x(mCameraPosition.target.longitude) - centreX / scale;
        double right = left + getWidth() / scale;
        double top = y(mCameraPosition.target.latitude) - centreY / scale;
        double bottom = top + getHeight() / scale;
        LatLng nearLeft = new LatLng(latitude(bottom), longitude(left));
        LatLng nearRight = new LatLng(latitude(bottom), longitude(right));
        LatLng farLeft = new LatLng(latitude(top), longitude(left));
        LatLng farRight = new LatLng(latitude(top), longitude(right));
        return new Projection(new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(nearLeft, farRight)));
    }

    private int getWidth() {
        return mView == null ? 0 : mView.getWidth();
    }

    private int getHeight() {
        return mView == null ? 0 : mView.getHeight();
    }

    private float density() {
        return mView == null ? 1.0f : mView.getResources().getDisplayMetrics().density;
    }

    /** Web Mercator: longitude to x in [0, 1), west to east. */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web Mercator: latitude to y in [0, 1], north to south. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}

package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.CabXCoverageElement;
import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;
import com.ralvirex.premiumapp3.utils.Settings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * This class handles the google maps in the about section. Shows a marker at the default location
 * and the stored CabX operator coverage areas as circles.
 */
public class AboutMapFragment extends MapViewBaseFragment implements OnMapReadyCallback {

	public static final String PADDING_PARAMETER = "PADDING";

	/**
	 * the view for this fragment
	 */
	private View mContentView;

	@Override
	public Object getBusContext() {
		return this;
	}

	/**
	 * the GoogleMap object, set once the map is ready
	 */
	private GoogleMap mMap;
	private LatLng defaultLocation = null;
	private CabXCoverageElement mCoverage = null;

	private int mPadding;
	
	@Override
	public void onMapReady(GoogleMap map) {
		// With no stored coverage the list stays null and only the marker at the default location
		// is drawn.
		GetCabXOperatorCoverage cabXCoverage = Prefs.getInstance(getContext()).loadCabXOperatorCoverage();
		List<CabXCoverageElement> operatorCoverage = null;
		
		if(cabXCoverage != null) {
			operatorCoverage = cabXCoverage.payload.content;
		}

		defaultLocation = Settings.getInstance().getDefaultLocation();
		// Zoom level 16 frames the default location closely. The same location is used for the
		// marker below.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 16.0f));

		if(operatorCoverage != null && operatorCoverage.size() > 0) {
			for (CabXCoverageElement el : operatorCoverage) {
				CircleOptions circleOptions = new CircleOptions();
				circleOptions.center(new LatLng(el.getCentre().latitude, el.getCentre().longitude));
	    		circleOptions.radius(el.getRadius());
	    		circleOptions.fillColor(ContextCompat.getColor(getContext(), R.color.blue_transparent_90));
	    		circleOptions.strokeColor(ContextCompat.getColor(getContext(), R.color.blue_transparent_20));
	    		circleOptions.strokeWidth(2);
                map.addCircle(circleOptions);
			}
		}
		
		// only zoom and scroll gestures can move the map
		map.getUiSettings().setAllGesturesEnabled(false);
		// This must come after setAllGesturesEnabled(false), or that call would turn these two
		// gestures off again.
		map.getUiSettings().setZoomGesturesEnabled(true);
		map.getUiSettings().setScrollGesturesEnabled(true);
		
		
		map.getUiSettings().setMapToolbarEnabled(false); // the map toolbar disabled
		
		// Bottom-only padding keeps the map's UI and centring clear of the bottom mPadding pixels.
		map.setPadding(0, 0 ,0, mPadding);
		
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(defaultLocation);				
				
		map.addMarker(markerOptions);
		
		// mMap is assigned last, so setMapPadding calls made before this point only store the
		// value, and the setPadding call above applies it.
		mMap = map;
	}
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {

		super.onCreate(_savedInstanceState);
		
		// The arguments must be set. A missing PADDING key reads as 0, which means no padding.
		mPadding = getArguments().getInt(PADDING_PARAMETER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = super.onCreateView(inflater, container, savedInstanceState);

		getMapAsync(this);
		ButterKnife.bind(this, mContentView);

		return mContentView;
	}
	
	/**
	 * This can be called before or after the map is ready. The value is kept for onMapReady either
	 * way.
	 */
	public void setMapPadding(int paddingBottom) {
		mPadding = paddingBottom;
		
		if(mMap != null) {
			mMap.setPadding(0,0,0, paddingBottom);
		}
		
	}
}

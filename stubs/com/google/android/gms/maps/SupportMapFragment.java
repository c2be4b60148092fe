// Stand-in for Google Play services maps SupportMapFragment: a support Fragment showing a plain view, whose
// GoogleMap stand-in is handed to OnMapReadyCallback.onMapReady from getMapAsync.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    /** A plain land colour where the map would be drawn. */
    private static final int MAP_BACKGROUND_COLOUR = 0xffe8e4d8;

    private final GoogleMap mGoogleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND_COLOUR);
        mGoogleMap.setView(view);
        return view;
    }

    /**
     * The callback runs later on the main thread, as with the real map, not inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mGoogleMap);
            }
        });
    }

    public final GoogleMap getMap() {
        return mGoogleMap;
    }
}

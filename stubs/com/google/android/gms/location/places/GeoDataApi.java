// Stand-in for Google Play services Places GeoDataApi: predictions and places come over HTTP from the stub server
// named by the system property premiumapp3.server (/places/autocomplete and /places/details, see API.md).
package com.google.android.gms.location.places;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GeoDataApi {

    private static final String TAG = "GeoDataApi";
    private static final String SERVER_PROPERTY = "premiumapp3.server";

    GeoDataApi() {
    }

    /**
     * Predictions for the text, nearest to the centre of the bounds first. Without a server, or when it fails,
     * the buffer's status is not a success.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        // Unlike the real API, the client and the filter are not used: no connected client is
        // needed, and predictions are not limited by type.
        return new PendingResult<AutocompletePredictionBuffer>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() {
                List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
                try {
                    String path = "/places/autocomplete?input=" + URLEncoder.encode(query, "UTF-8");
                    if (bounds != null) {
                        // Only the bounds' centre is sent, and the server orders results by
                        // nearness to it; the real API uses the whole bounds to bias results.
                        LatLng centre = bounds.getCenter();
                        path += "&lat=" + centre.latitude + "&lng=" + centre.longitude;
                    }
                    JSONArray list = get(path).getJSONArray("Predictions");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject prediction = list.getJSONObject(i);
                        predictions.add(new AutocompletePrediction(prediction.getString("PlaceId"),
                                prediction.getString("PrimaryText"), prediction.getString("SecondaryText")));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "autocomplete failed: " + e);
                    return new AutocompletePredictionBuffer(new Status(Status.INTERNAL_ERROR), predictions);
                }
                return new AutocompletePredictionBuffer(new Status(Status.SUCCESS), predictions);
            }
        });
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        return new PendingResult<PlaceBuffer>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> places = new ArrayList<Place>();
                try {
                    for (String placeId : placeIds) {
                        JSONObject place = get("/places/details?placeId=" + URLEncoder.encode(placeId, "UTF-8")).getJSONObject("Place");
                        places.add(new Place(new LatLng(place.getDouble("Lat"), place.getDouble("Lng"))));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "place look-up failed: " + e);
                    return new PlaceBuffer(new Status(Status.INTERNAL_ERROR), places);
                }
                return new PlaceBuffer(new Status(Status.SUCCESS), places);
            }
        });
    }

    private static JSONObject get(String path) throws Exception {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            throw new IllegalStateException("no " + SERVER_PROPERTY + " set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}

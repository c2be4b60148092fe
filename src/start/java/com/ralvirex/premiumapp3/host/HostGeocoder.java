/*
 * Reverse geocoding for Robolectric runs goes over HTTP: getFromLocation posts the point as JSON,
 * reads the reply with Gson, and returns the reply's addresses placed at the point asked about,
 * cut to the caller's limit.
 */
package com.ralvirex.premiumapp3.host;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.ralvirex.premiumapp3.feed.GetNearestAddresses;
import com.ralvirex.premiumapp3.utils.Utility;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The device's geocoder, as the host gives it (Robolectric's answers nothing): the lines of the listed
 * addresses nearest the point, asked of the server stand-in, at the point. Named in robolectric.properties.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // The endpoint's full URL is built by Utility.getUri from the endpoint name.
        HttpURLConnection connection = (HttpURLConnection) new URL(Utility.getUri("AppGetNearestAddresses")).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // Doubles are concatenated in Java's own format, so latitude 51.5 and longitude -0.1
            // give {"latitude":51.5,"longitude":-0.1}.
            out.write(("{\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            List<Address> addresses = new Gson().fromJson(in, GetNearestAddresses.class).payload.getPOIAddressesAsAddresses();
            for (Address address : addresses) {
                // Each returned address is given the queried coordinates, whatever the reply held
                // for it.
                address.setLatitude(latitude);
                address.setLongitude(longitude);
            }
            // With maxResults 5 and three addresses, min gives 3 and all three are returned; with
            // maxResults 1 only the first is.
            return addresses.subList(0, Math.min(maxResults, addresses.size()));
        }
    }
}

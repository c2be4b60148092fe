package com.ralvirex.premiumapp3.tracking;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.services.GCMPAPPListenerService;
import com.ralvirex.premiumapp3.utils.Utility;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A user's booking made and moved on through the server stand-in's API, and a push delivered as the push service does. */
final class Server {
    final String mToken;
    final int mBookingId;

    /** Logs in over HTTP and books 221 Baker Street to 25 Oxford Street, as the booking screen asks. */
    Server(String email, String password) throws Exception {
        mToken = api("AppLogin", "\"userName\":\"" + email + "\",\"password\":\""
                + UserProfile.getPasswordHashFromClearTextPassword(password) + "\"").get("Token").getAsString();
        int offer = api("AppSearchBestOfferPapp3", "\"token\":\"" + mToken + "\",\"bookingType\":\"ASAP\","
                + "\"pickupAddress\":{\"AddressFirstLine\":\"221 Baker Street\",\"Latitude\":51.52377,\"Longitude\":-0.15856},"
                + "\"destinationAddress\":{\"AddressFirstLine\":\"25 Oxford Street\",\"Latitude\":51.51624,\"Longitude\":-0.13203}")
                .get("OfferId").getAsInt();
        mBookingId = api("AppConfirmOffer", "\"token\":\"" + mToken + "\",\"offerId\":" + offer).get("BookingId").getAsInt();
    }

    /** The Content of the server's answer. */
    static JsonObject api(String name, String body) throws Exception {
        return post(Utility.getUri(name), "{" + body + "}").getAsJsonObject(name + "Result").getAsJsonObject("Content");
    }

    JsonObject api(String name) throws Exception {
        return api(name, "\"token\":\"" + mToken + "\",\"bookingId\":" + mBookingId);
    }

    /** The test-only paths of the stand-in: advance, booking. */
    JsonObject stub(String path) throws Exception {
        return post(System.getProperty(AppHost.SERVER_SETTING) + "/stub/" + path + "?bookingId=" + mBookingId, null);
    }

    String advance(int times) throws Exception {
        String status = null;
        for (int i = 0; i < times; i++) {
            status = stub("advance").get("Status").getAsString();
        }
        return status;
    }

    private static JsonObject post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A push for this booking started on the listener service, its data as the intent's extras. */
    void push(Bundle data) {
        data.putString("booking_id", String.valueOf(mBookingId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCMPAPPListenerService.class).putExtras(data);
        RuntimeEnvironment.getApplication().startService(intent);
    }

    void push(int eventType) {
        Bundle data = new Bundle();
        data.putString("event_type", String.valueOf(eventType));
        push(data);
    }

    /** A private field of the app or a stand-in, for what the screen shows but holds no view for (the map). */
    static Object field(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // on to the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}

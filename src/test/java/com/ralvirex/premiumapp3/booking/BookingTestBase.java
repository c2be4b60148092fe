/*
 * Shared helpers for the booking tests. They set the device's location through Robolectric's
 * LocationManager shadow, read private fields by reflection, fetch the server's record of a
 * booking, read view text, launch with a log-in, and tap list rows found by their text. The
 * helpers that read views work on the activity from AppTestBase, so they apply to whatever screen
 * is currently showing.
 */
package com.ralvirex.premiumapp3.booking;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The main map and booking screens, with the host's geocoder and the device's location set as the host sets it. */
abstract class BookingTestBase extends AppTestBase {
    /**
     * The fix comes from the network provider; fixFrom lets a test pick another, such as GPS.
     */
    static void deviceAt(double lat, double lng) {
        fixFrom(LocationManager.NETWORK_PROVIDER, lat, lng);
    }

    /**
     * Enables the provider, then simulates a fix with the given coordinates stamped with the
     * current time.
     */
    static void fixFrom(String provider, double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(provider, true);
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * Looks up the field on the given class only, not its subclasses, so callers pass the
     * declaring class, e.g. MapViewBaseFragment for mMap on a MapViewFragment. Reflection failures
     * become IllegalStateException, so callers need no throws clause.
     */
    static Object field(Object object, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's own record of a booking (/stub/booking). */
    static JsonObject stubBooking(int bookingId) throws Exception {
        // The server address comes from the AppHost.SERVER_SETTING system property. The whole
        // reply body is parsed as one JSON object.
        try (InputStream in = new URL(System.getProperty(AppHost.SERVER_SETTING) + "/stub/booking?bookingId=" + bookingId).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    String text(int id) {
        // findViewById returns null while the view is not in the current layout, and getText on it
        // then throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Launched with the stored log-in of an earlier test of the class, or logged in through the app. */
    void launchLoggedIn(String email) {
        // If launch already shows the main map, the earlier log-in is reused; otherwise it logs in
        // with the fixed password every caller's account uses.
        launch();
        if (shown(CurrentLocationFragment.class) == null) {
            logInThroughApp(email, "secret1");
        }
    }

    /** Taps the row with the text (again while the tap leads nowhere yet) until the condition holds. */
    void clickRow(ListView list, String text, BooleanSupplier until) {
        // Each poll builds row views from the adapter with a null convertView, so rows not laid
        // out on screen are found too. Only the first matching row is clicked, then 50 ms of host
        // time run before the condition is checked. Returning false makes waitFor poll, and tap,
        // again.
        waitFor(text, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (has(row, text)) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    AppHost.run(50);
                    return until.getAsBoolean();
                }
            }
            return false;
        });
    }

    /**
     * Same walk as tapText in BookingProblemsTest, but it matches a substring and ignores
     * visibility.
     */
    private static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

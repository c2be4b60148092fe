/*
 * Runs one booking end to end against the stub server through the app: after log-in the server is
 * advanced and sends a push, and the dispatch snackbar's action opens tracking. The car panel is
 * checked against the server's GetAppCarDetails answer. The stub map's private marker and polyline
 * lists must then show one route running from the car to the pickup. Half a minute of main-looper
 * time must move the car and redraw the route from its new position, and cancelling must return to
 * the main map and leave the server's booking Cancelled.
 */
package com.ralvirex.premiumapp3.tracking;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.TrackingMapViewChildFragment;
import com.ralvirex.premiumapp3.ui.fragments.TrackingMapViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TrackingTest extends AppTestBase {
    /**
     * The pickup marker sits exactly here: car() tells the car marker apart by this, and the
     * route's last point must be near it.
     */
    private static final LatLng PICKUP = new LatLng(51.52377, -0.15856);

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Equal within the precision of an encoded route. */
    private static boolean near(LatLng a, LatLng b) {
        // The tolerance is 2e-5 degrees on each axis, so 51.523771 against 51.52377 (1e-6 apart)
        // counts as near, but 51.52380 (3e-5 apart) does not.
        return Math.abs(a.latitude - b.latitude) < 2e-5 && Math.abs(a.longitude - b.longitude) < 2e-5;
    }

    /**
     * Returns the first marker whose position is not exactly PICKUP, or null while only the pickup
     * marker (or nothing) is on the map; the first wait tests for null before using the result.
     */
    private static Marker car(List<Marker> markers) {
        for (Marker marker : markers) {
            if (!marker.getPosition().equals(PICKUP)) {
                return marker;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void dispatchedCarIsTrackedAndRefreshedThenCancelled() throws Exception {
        AppHost.startServer().setStepSeconds(600);      // the car drives to the pickup over ten minutes
        serverAccount("Tom Track", "tom@example.com", "secret1", "07700900002");
        Server server = new Server("tom@example.com", "secret1");
        launch();
        logInThroughApp("tom@example.com", "secret1");
        server.advance(1);
        server.push(1);
        waitFor("dispatch snackbar", () -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        click(android.support.design.R.id.snackbar_action);
        waitFor("tracking", () -> shown(TrackingMapViewFragment.class) != null);

        // Asks the server for the same car details the app shows, so the expected texts come from
        // the server rather than being fixed in the test.
        JsonObject details = server.api("GetAppCarDetails");
        waitFor("car details", () -> activity.findViewById(R.id.txtCarReg).isShown());
        assertEquals(details.get("VehicleRegistrationNumber").getAsString(), text(R.id.txtCarReg));
        assertEquals(details.get("VehicleMake").getAsString(), text(R.id.txtCarMake));
        assertEquals(details.get("VehicleModel").getAsString(), text(R.id.txtCarModel));
        assertEquals(details.get("DriverForename").getAsString() + " " + details.get("DriverSurname").getAsString(), text(R.id.txtDriverName));

        // Reads the child fragment's private map, then the stub map's own marker and polyline
        // lists; these are the map's final list objects, so the waits below see markers and routes
        // added later.
        Object map = Server.field(shown(TrackingMapViewChildFragment.class), "mMap");
        List<Marker> markers = (List<Marker>) Server.field(map, "mMarkers");
        List<Polyline> routes = (List<Polyline>) Server.field(map, "mPolylines");
        waitFor("car and route", () -> car(markers) != null && routes.size() == 1
                && near(routes.get(0).getPoints().get(0), car(markers).getPosition()));
        assertTrue(near(PICKUP, routes.get(0).getPoints().get(routes.get(0).getPoints().size() - 1)));
        assertEquals(details.get("LocationLatitude").getAsDouble(), car(markers).getPosition().latitude, 1e-3);

        LatLng before = car(markers).getPosition();
        // Runs the main-looper tasks due within the next 30 seconds, so a refresh timed within
        // that span can move the car.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor("car moved and route redrawn", () -> !car(markers).getPosition().equals(before) && routes.size() == 1
                && near(routes.get(0).getPoints().get(0), car(markers).getPosition()));
        assertNotEquals(before, car(markers).getPosition());

        click(R.id.bttCancelBooking);
        waitFor("main map", () -> shown(CurrentLocationFragment.class) != null && shown(TrackingMapViewFragment.class) == null);
        assertEquals("Cancelled", server.stub("booking").get("Status").getAsString());
    }
}

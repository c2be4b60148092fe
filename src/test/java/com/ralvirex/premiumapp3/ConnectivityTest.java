/*
 * Drives MapViewActivity through AppTestBase's launch() and checks two things: the connectivity
 * banner, fed with communication-status events or with the network cleared through
 * ShadowConnectivityManager, and the location permission flow. The class-level @Config installs
 * HostLocationManager, so a location request made before the permission is granted throws
 * SecurityException. answerLocationRequest is shared by the permission test: it launches, logs in
 * if needed, answers the permission prompt and feeds one network fix.
 */
package com.ralvirex.premiumapp3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ralvirex.premiumapp3.events.EVENT_COMMUNICATION_STATUS;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.host.HostLocationManager;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The connectivity banner of MapViewActivity, and the location permission asked for on a device that needs it. */
@Config(shadows = HostLocationManager.class)
public class ConnectivityTest extends AppTestBase {
    /**
     * The order must match the activity's request, since assertArrayEquals compares element by
     * element.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The user leaves the app: its shutdown lets the next test's app start its location anew. */
    @Test
    public void bannerAfterThreeFailuresInARowGoneAfterSuccess() {
        launch();
        View banner = activity.findViewById(R.id.connectivityUnAvailable);
        // Trace: 500 and -1 fail, 200 breaks the run, then 408 and 500 fail again, so at most two
        // failures in a row occur here.
        for (int status : new int[] {500, -1, 200, 408, 500}) {
            new EVENT_COMMUNICATION_STATUS(status);
        }
        // Time is given for the events to be handled; the banner must still be hidden afterwards,
        // which a waitFor on a change could not check.
        AppHost.run(6000);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // With the 408 and 500 just before it this makes three failures in a row, so the banner is
        // expected to appear.
        new EVENT_COMMUNICATION_STATUS(500);
        waitFor("banner", () -> banner.getVisibility() == View.VISIBLE);
        for (int status : new int[] {200, 200, 200}) {
            new EVENT_COMMUNICATION_STATUS(status);
        }
        waitFor("banner gone", () -> banner.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void lostConnectionShowsTheBannerUntilItReturns() {
        launch();
        AppHost.run(3000);      // the start's requests answered: none comes back after the connection is lost
        View banner = activity.findViewById(R.id.connectivityUnAvailable);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be put back later in the test.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network HostNetwork sends every connection to a refused local port, so
        // requests fail as on a device offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The broadcast tells the app the connectivity changed; clearing the shadow's network
        // alone sends none.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("banner", () -> banner.getVisibility() == View.VISIBLE);
        shadowOf(manager).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("banner gone", () -> banner.getVisibility() == View.INVISIBLE);
    }

    /** The main map asks for the location; the user's answer given; the device's fix then sent. */
    private Location answerLocationRequest(int answer, double latitude) {
        launch();
        // A stored login from an earlier test goes straight to the map, so the login screen is
        // used only when the landing page shows.
        if (shown(LandingPageFragment.class) != null) {
            logInThroughApp("pat@example.com", "secret7");
        }
        waitFor("location asked for", () -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granted in the application before the result is delivered, since HostLocationManager
            // checks the application's permissions when updates are requested and throws
            // otherwise.
            shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        }
        // Both permissions get the same answer, in the order they were requested.
        activity.onRequestPermissionsResult(request.requestCode, LOCATION, new int[] {answer, answer});
        AppHost.run(100);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        // Only the latitude differs between the two calls, so it alone tells which fix the app
        // took.
        fix.setLongitude(-0.15856);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        AppHost.run(1000);
        return fix;
    }

    /** Refused, the device stays unknown; on the next start the map asks again, and granted it follows the device. */
    @Test
    public void locationRefusedLeavesTheDeviceUnknownGrantedFollowsIt() throws Exception {
        serverAccount("Pat Place", "pat@example.com", "secret7", "07700900007");
        // Both permissions start denied so the first launch has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        Location refused = answerLocationRequest(PackageManager.PERMISSION_DENIED, 51.5033);
        // A delta of 0 means an exact comparison: the refused fix's latitude must not be the app's
        // location.
        assertNotEquals(refused.getLatitude(), LocationClient.getInstance().getRealLocation().getLatitude(), 0);
        // Closed here so the second call launches a new activity; the @After close then handles
        // that one.
        closeActivity();
        Location granted = answerLocationRequest(PackageManager.PERMISSION_GRANTED, 51.52377);
        // 51.52377 differs from the refused 51.5033, so only the granted fix can satisfy the wait.
        waitFor("device fix", () -> LocationClient.getInstance().getRealLocation().getLatitude() == granted.getLatitude());
    }
}

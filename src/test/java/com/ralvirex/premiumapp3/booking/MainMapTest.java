/*
 * Follows the main map through one long run. The camera and pin follow the device fix, and car
 * markers and an ETA appear. Panning outside coverage clears the cars and shows "???". My-location
 * then returns, a searched pickup moves the pin, and a newer GPS fix is followed. Finally the
 * pickup editor's clear button empties its field. The private helpers read state by reflection:
 * the map from the map fragment, its mMarkers list, and the pin fragment's mVehicleETA, so
 * renaming those fields breaks this test. Broadcasts records each location update sent while it is
 * registered.
 */
package com.ralvirex.premiumapp3.booking;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.host.HostGeocoder;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationIdentifier;
import com.ralvirex.premiumapp3.ui.fragments.EditAddressFragment2;
import com.ralvirex.premiumapp3.ui.fragments.MapViewBaseFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMapTest extends BookingTestBase {
    private String pickupText() {
        return ((TextView) activity.findViewById(R.id.txtPickupAddress)).getText().toString();
    }

    private GoogleMap map() {
        // mMap is declared on MapViewBaseFragment, so that class is passed to field.
        return (GoogleMap) field(shown(MapViewFragment.class), MapViewBaseFragment.class, "mMap");
    }

    private int cars() {
        // The size of the map's private mMarkers list, used here as the number of cars shown.
        return ((List<?>) field(map(), GoogleMap.class, "mMarkers")).size();
    }

    private View pin(int id) {
        // Finds the view inside the pin fragment's own view; this throws while that fragment is
        // not shown.
        return shown(CurrentLocationIdentifier.class).getView().findViewById(id);
    }

    private String pinEta() {
        return (String) field(shown(CurrentLocationIdentifier.class), CurrentLocationIdentifier.class, "mVehicleETA");
    }

    /**
     * Stores the location from each EVENT_LAT_LONG_UPDATE delivered while registered, in arrival
     * order.
     */
    public static class Broadcasts {
        final List<LatLng> mLatLngs = new ArrayList<>();

        @Subscribe public void on(EVENT_LAT_LONG_UPDATE event) { mLatLngs.add(event.getLatLng()); }
    }

    @Test
    public void mapFollowsTheDeviceWithCarsEtaPinAddressMyLocationAndAChosenPickup() throws Exception {
        serverAccount("Ann Smith", "ann@example.com", "secret1", "07700900001");
        launchLoggedIn("ann@example.com");
        deviceAt(51.52377, -0.15856);
        waitFor("pin address", () -> pickupText().equals("221 Baker Street"));
        assertEquals(new LatLng(51.52377, -0.15856), map().getCameraPosition().target);
        // Needs at least three cars, a positive published ETA, the spinner faded to alpha 0, and a
        // pin ETA other than "5".
        waitFor("cars and minutes", () -> cars() >= 3 && shown(CurrentLocationFragment.class).getPublishedETA() > 0
                && pin(R.id.spinnerGraphic).getAlpha() == 0f && !"5".equals(pinEta()));
        int eta = shown(CurrentLocationFragment.class).getPublishedETA();
        // The pin shows the published ETA divided by 60 with integer division, raised to at least
        // 1: 250 gives 4, and 45 gives 0, shown as 1.
        assertEquals(String.valueOf(Math.max(eta / 60, 1)), pinEta());
        assertEquals(View.GONE, pin(R.id.currentlocationgraphic2).getVisibility());

        // panned where no cars run: waiting, then none
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.2053, 0.1218), 15));
        // Idling once shows the pin state straight after the pan, before the car search for the
        // new spot answers.
        ShadowLooper.idleMainLooper();
        // Right after the pan, the spinner is fully visible while the answer is pending.
        assertEquals(1f, pin(R.id.spinnerGraphic).getAlpha(), 0);
        // Out of coverage the markers are gone, the ETA reads "???" and the second pin graphic is
        // shown, with the spinner hidden again.
        waitFor("no cars", () -> cars() == 0 && "???".equals(pinEta()) && pin(R.id.currentlocationgraphic2).isShown());
        assertEquals(0f, pin(R.id.spinnerGraphic).getAlpha(), 0);

        Broadcasts broadcasts = new Broadcasts();
        ApplicationInstance.mBus.registerNow(broadcasts);
        click(R.id.bttMyLocation);
        waitFor("back at the device", () -> new LatLng(51.52377, -0.15856).equals(map().getCameraPosition().target)
                && pickupText().equals("221 Baker Street") && cars() >= 3);
        ApplicationInstance.mBus.unregisterNow(broadcasts);
        // Every location broadcast while registered must be the device fix; the count itself is
        // not checked.
        assertEquals(Collections.nCopies(broadcasts.mLatLngs.size(), new LatLng(51.52377, -0.15856)), broadcasts.mLatLngs);

        click(R.id.bttSearch);
        waitFor("search", () -> shown(AddAddressFragment.class) != null);
        ListView popular = (ListView) activity.findViewById(R.id.lstPopular);
        // The search screen lists six popular places and five airports before any text is typed.
        waitFor("popular and airports", () -> popular.getCount() == 6 && ((ListView) activity.findViewById(R.id.lstAirports)).getCount() == 5);
        type(R.id.txtSearchAddress, "Oxford");
        ListView results = (ListView) activity.findViewById(R.id.lstSearchResults);
        clickRow(results, "25 Oxford Street", () -> shown(CurrentLocationFragment.class) != null);
        // The camera must land within 1e-4 degrees of the chosen address's latitude, not only show
        // its text.
        waitFor("chosen pickup", () -> pickupText().equals("25 Oxford Street")
                && Math.abs(map().getCameraPosition().target.latitude - 51.51624) < 1e-4);

        // the device moved meanwhile: my location goes to its new fix
        // a later fix, from the finest provider the app moves its updates to
        fixFrom(LocationManager.GPS_PROVIDER, 51.53601, -0.14036);
        click(R.id.bttMyLocation);
        waitFor("the device's new fix", () -> new LatLng(51.53601, -0.14036).equals(map().getCameraPosition().target)
                && pickupText().equals("48 Camden High Street"));

        // the pickup opens for editing, and the field's clear button empties it
        click(R.id.txtPickupAddress);
        waitFor("edit pickup", () -> shown(EditAddressFragment2.class) != null);
        EditAddressFragment2 edit = shown(EditAddressFragment2.class);
        // trim allows padding around the address in the edit field.
        assertEquals("48 Camden High Street", edit.txtPickupAddress.getText().toString().trim());
        edit.mBttButtonClear.performClick();
        // Compared without trim, so the field must be completely empty.
        assertEquals("", edit.txtPickupAddress.getText().toString());
    }
}

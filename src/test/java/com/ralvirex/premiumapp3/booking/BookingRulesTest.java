/*
 * Tests two rules by creating events and service messages directly instead of going through
 * screens. An offer reply with OfferId 0 must produce only the no-car outcome. DataManagement must
 * order merged search addresses and recent destinations as the assertions give. The @Before method
 * launches logged in with the device at one fix. Offers records offer outcomes in arrival order,
 * and at and lines build and read addresses by their first line.
 */
package com.ralvirex.premiumapp3.booking;

import android.location.Address;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_DESTINATION_ADDRESSES;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.ui.adapters.DataManagement;
import com.ralvirex.premiumapp3.utils.LocationAddress.TARGET_ADDRESS_TYPE;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

public class BookingRulesTest extends BookingTestBase {
    /**
     * Adds one label per offer outcome event, in delivery order, while registered on the bus. The
     * exact-list assertion then catches any extra or repeated outcome.
     */
    public static class Offers {
        final List<String> mEvents = new ArrayList<>();

        @Subscribe public void on(EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE event) { mEvents.add("no car"); }
        @Subscribe public void on(EVENT_SEARCH_BEST_OFFER_CONFIRM event) { mEvents.add("booked"); }
        @Subscribe public void on(EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR event) { mEvents.add("confirm error"); }
    }

    @Before
    public void loggedIn() throws Exception {
        serverAccount("Gus Smith", "gus@example.com", "secret1", "07700900007");
        launchLoggedIn("gus@example.com");
        deviceAt(51.52377, -0.15856);
    }

    @Test
    public void anOfferWithoutAnIdIsNotConfirmedButToldAsNoCar() {
        Offers offers = new Offers();
        ApplicationInstance.mBus.registerNow(offers);
        Bundle data = new Bundle();
        // Gson parses the reply into GetSearchBestOfferPapp3 under the "resultBundle" key. The
        // reply has a SUCCESS status and a price but an OfferId of 0.
        data.putParcelable("resultBundle", new Gson().fromJson("{\"AppSearchBestOfferPapp3Result\":{\"Info\":{\"Status\":\"SUCCESS\"},"
                + "\"Content\":{\"OfferId\":0,\"Price\":7.81,\"PreAuthPrice\":9.37,\"Currency\":\"GBP\"}}}", GetSearchBestOfferPapp3.class));
        // Hands the reply to ProcessingService as a best-offer acknowledgement, as though it came
        // from the server.
        ProcessingService.sendMessage(InternalMessages.GET_BEST_OFFER_ACKNOWLEDGE, data);
        waitFor("no car", () -> offers.mEvents.contains("no car"));
        // A further second of host time lets any late booked or confirm-error event arrive before
        // the list is compared.
        AppHost.run(1000);
        assertEquals(Collections.singletonList("no car"), offers.mEvents);
        ApplicationInstance.mBus.unregisterNow(offers);
    }

    @Test
    public void searchListsFoundAddressesThenPlacesNearestThePinThenTheServersAndRecentsNearestTheDevice() {
        waitFor("pin address", () -> text(R.id.txtPickupAddress).equals("221 Baker Street"));
        // The manual move puts the pin 0.03 degrees north of the device, and the wait below checks
        // that the pin's address changed.
        new EVENT_MAP_MOVE_MANUAL(true, new LatLng(51.55377, -0.15856));
        waitFor("panned pin address", () -> !text(R.id.txtPickupAddress).equals("221 Baker Street"));
        DataManagement lists = new DataManagement();
        // Runs queued main-thread work so the new DataManagement is settled before the address
        // events arrive.
        ShadowLooper.idleMainLooper();

        // Measured from the pin at +0.03, b is 0.01 away and a is 0.029, so b comes first.
        // Likewise "place north" is 0.001 away and "place south" 0.04. The server rows follow,
        // server 1 first even though server 2 lies nearer both pin and device.
        new EVENT_ADDRESS_AVAILABLE(Arrays.asList(at("a", 0.001), at("b", 0.02)), false, TARGET_ADDRESS_TYPE.DESTINATION_ADDRESS, true);
        new EVENT_ADDRESS_PLACE_AVAILABLE(Arrays.asList(at("place south", -0.01), at("place north", 0.031)));
        new EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(Arrays.asList(at("server 1", 0.1), at("server 2", 0.0)));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("b", "a", "place north", "place south", "server 1", "server 2"), lines(lists.getMergedAddressList()));

        // Empty lists arrive for all three sources.
        new EVENT_ADDRESS_AVAILABLE(new ArrayList<>(), false, TARGET_ADDRESS_TYPE.DESTINATION_ADDRESS, true);
        new EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(new ArrayList<>());
        new EVENT_ADDRESS_PLACE_AVAILABLE(new ArrayList<>());
        ShadowLooper.idleMainLooper();
        // the burst's refreshes still queued hold this one off for a second
        assertEquals(6, lists.getMergedAddressList().size());
        // Only the places disappear; the found addresses and server rows remain.
        waitFor("places cleared", () -> lines(lists.getMergedAddressList()).equals(Arrays.asList("b", "a", "server 1", "server 2")));

        // This event goes through mBus.post. "recent near" is 0.002 from the device against 0.03
        // for "recent far", yet "recent far" sits on the pin. Leading with "recent near" shows
        // recents are ordered from the device.
        ApplicationInstance.mBus.post(new EVENT_RECENT_DESTINATION_ADDRESSES(Arrays.asList(at("recent far", 0.03), at("recent near", 0.002))));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("recent near", "recent far"), lines(lists.getRecentAddressList()));
        lists.destroy();
    }

    /** An address north of the device by that many degrees. */
    private static Address at(String line, double north) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        // Only the latitude differs from the device fix, so every distance in these tests reduces
        // to the north offset.
        address.setLatitude(51.52377 + north);
        address.setLongitude(-0.15856);
        return address;
    }

    /**
     * Keeps list order, so the assertions check the ordering as well as the contents.
     */
    private static List<String> lines(List<Address> addresses) {
        return addresses.stream().map(address -> address.getAddressLine(0)).collect(Collectors.toList());
    }
}

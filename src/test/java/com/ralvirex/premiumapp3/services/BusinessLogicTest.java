/*
 * Drives BusinessLogic through ServiceAPI requests and the app's event bus. The stub server is
 * reached through Relay, which counts calls per API name and can answer a set number of calls with
 * an injected status and body. Events subscribes to the bus and records preference stages, UI
 * states and the other responses in order, and the tests wait on those lists and on the Relay
 * counts. Relay counts add up across tests, so each check compares against a count taken earlier
 * in the same test.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.services.BusinessLogic.UI_STATE;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Settings.PreferencesState;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BusinessLogic behind ProcessingService: the preference stages, the UI state, the best offer and its confirmation, confirmation and cancellation retries. */
public class BusinessLogicTest extends AppTestBase {
    /**
     * Registers itself on construction with registerNow, so it must be created before the request
     * whose answer it should catch. mEvents mixes login statuses, offers, booking ids and
     * cancellation events, which has() tells apart by type.
     */
    public static class Events {
        final List<Object> mStages = new ArrayList<>();
        final List<UI_STATE> mStates = new ArrayList<>();
        final List<Object> mEvents = new ArrayList<>();

        @Subscribe public void on(EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS event) {
            // Only progress events with a positive item total record the preference state at that
            // moment.
            if (event.getTotalDownloadItems() > 0) {
                mStages.add(Settings.getInstance().getPreferenceState());
            }
        }
        @Subscribe public void on(EVENT_UI_STATE_RESPONSE event) { mStates.add(event.getUIState()); }
        @Subscribe public void on(EVENT_LOGIN_RESPONSE event) { mEvents.add(event.getLoginStatus()); }
        @Subscribe public void on(EVENT_SEARCH_BEST_OFFER_RESPONSE event) { mEvents.add(event.getBestOffer()); }
        /**
         * A confirmation is stored as its booking id, an Integer, which is how book finds it.
         */
        @Subscribe public void on(EVENT_SEARCH_BEST_OFFER_CONFIRM event) { mEvents.add(event.getBestOfferConfirm().payload.content.getBookingId()); }
        @Subscribe public void on(EVENT_BOOKING_CANCELLATION_RESPONSE event) { mEvents.add(event); }
        @Subscribe public void on(EVENT_BOOKING_CANCELLATION_FAILURE event) { mEvents.add(event); }

        Events() { ApplicationInstance.mBus.registerNow(this); }

        boolean has(Class<?> type) { return mEvents.stream().anyMatch(type::isInstance); }
    }

    private static boolean sAccount;

    @BeforeClass
    public static void relay() throws Exception {
        // Started once before any test; tests later change its target.
        Relay.start();
    }

    @Before
    public void account() throws Exception {
        if (!sAccount) {
            serverAccount("Bo Logic", "bo@example.com", "secret8", "07700900008");
            sAccount = true;
        }
    }

    @Test
    public void preferencesLoadInStagesThenTheUIStateFollowsTheStoredLogin() throws Exception {
        // Before launch only the first bootstrap stage is loaded. The logout and the run let the
        // stored login be cleared before the state is recorded.
        assertEquals(PreferencesState.PREFERENCES_STAGE_1_BOOTSTRAP, Settings.getInstance().getPreferenceState());
        UserProfile.performLogout();
        AppHost.run(200);
        Events events = new Events();
        // The first VehicleIcon2 call answers 500, so a count of 2 means exactly one failed call
        // and one retry.
        Relay.fault("VehicleIcon2", 500, "", 1);
        launch();
        assertEquals(PreferencesState.PREFERENCES_ALL_LOADED, Settings.getInstance().getPreferenceState());
        assertEquals(2, Relay.count("VehicleIcon2"));
        assertFalse(events.mStages.isEmpty());
        assertTrue(events.mStages.stream().allMatch(PreferencesState.PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES::equals));
        // Duplicates are removed, so the check is only on the order of distinct states: bootstrap,
        // then login, because no login is stored.
        assertEquals(Arrays.asList(UI_STATE.BOOTSTRAP, UI_STATE.REGISTRATION_OR_LOGIN), distinct(events.mStates));

        // With stored credentials the same request goes through bootstrap to the main state and
        // shows the map.
        Prefs prefs = Prefs.getInstance(activity);
        prefs.setAutoLoginUserName("bo@example.com");
        prefs.setAutoLoginPassword(UserProfile.getPasswordHashFromClearTextPassword("secret8"));
        events.mStates.clear();
        ServiceAPI.sendUIStateRequest();
        waitFor("main map", () -> shown(CurrentLocationFragment.class) != null);
        assertEquals(Arrays.asList(UI_STATE.BOOTSTRAP, UI_STATE.MAIN), distinct(events.mStates));

        int logins = Relay.count("AppLogin");
        events.mStates.clear();
        // A second request while a token is held must reach MAIN without another AppLogin call.
        ServiceAPI.sendUIStateRequest();
        waitFor("ui state", () -> !events.mStates.isEmpty());
        assertEquals(UI_STATE.MAIN, events.mStates.get(0));
        assertEquals(logins, Relay.count("AppLogin"));

        String server = Relay.sTarget;
        // Retargets the relay to a second stub server for this block and restores it in finally.
        // Clearing the token forces a login, which must yield the out-of-date status. After a
        // second of run time exactly one more AppLogin is counted, so that login is not retried.
        Relay.sTarget = "http://127.0.0.1:" + StubServer.start(0, "99").getPort();
        try {
            UserProfile.loadUserProfile().setToken(null).saveUserProfile();
            ServiceAPI.sendUIStateRequest();
            waitFor("out of date", () -> events.mEvents.contains(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE));
            AppHost.run(1000);
            assertEquals(logins + 1, Relay.count("AppLogin"));
        } finally {
            Relay.sTarget = server;
        }

        // Logging out leads back to the landing page, and the last recorded state must be
        // REGISTRATION_OR_LOGIN.
        UserProfile.performLogout();
        waitFor("landing page", () -> shown(LandingPageFragment.class) != null);
        assertEquals(UI_STATE.REGISTRATION_OR_LOGIN, events.mStates.get(events.mStates.size() - 1));
    }

    @Test
    public void offerIsConfirmedIntoABookingAQuotationIsNot() {
        Events events = logIn();
        int confirms = Relay.count("AppConfirmOffer");
        bestOffer(true);
        waitFor("quotation", () -> events.has(GetSearchBestOfferPapp3.class));
        assertTrue(((GetSearchBestOfferPapp3) events.mEvents.get(events.mEvents.size() - 1)).getPrice() > 3);
        AppHost.run(500);
        assertEquals(confirms, Relay.count("AppConfirmOffer"));

        int booking = book(events);
        assertTrue(UserProfile.loadUserProfile().getBookingList().stream().anyMatch(b -> b.getBookingId() == booking));
    }

    @Test
    public void confirmationAndCancellationTimeoutsAreRetriedThreeTimesThenGivenUp() {
        Events events = logIn();
        int confirms = Relay.count("AppConfirmOffer");
        // Four 408 answers: the first attempt plus three retries, with no fifth call.
        Relay.fault("AppConfirmOffer", 408, "", 4);
        bestOffer(false);
        waitFor("four confirmations", () -> Relay.count("AppConfirmOffer") == confirms + 4);
        AppHost.run(1000);
        assertEquals(confirms + 4, Relay.count("AppConfirmOffer"));

        int requests = Relay.count("AppCancelBooking");
        // With three faults the fourth cancellation call succeeds, so four calls are counted and a
        // response event arrives.
        Relay.fault("AppCancelBooking", 408, "", 3);
        ServiceAPI.sendBookingCancellationRequest(book(events));
        waitFor("cancelled", () -> events.has(EVENT_BOOKING_CANCELLATION_RESPONSE.class));
        assertEquals(requests + 4, Relay.count("AppCancelBooking"));

        // With ten faults only four calls are made, eight in total since requests was read, and
        // the attempt then stops.
        Relay.fault("AppCancelBooking", 408, "", 10);
        ServiceAPI.sendBookingCancellationRequest(book(events));
        waitFor("four requests", () -> Relay.count("AppCancelBooking") == requests + 8);
        AppHost.run(1000);
        assertEquals(requests + 8, Relay.count("AppCancelBooking"));

        int refused = book(events);
        // A 200 reply whose status is ERROR and whose Success is false must raise the failure
        // event and never the response. book cleared mEvents, so only events since that booking
        // are checked.
        Relay.fault("AppCancelBooking", 200, "{\"AppCancelBookingResult\":{\"Info\":{\"Status\":\"ERROR\"},"
                + "\"Content\":{\"BookingId\":" + refused + ",\"Success\":false}}}", 1);
        ServiceAPI.sendBookingCancellationRequest(refused);
        waitFor("refused", () -> events.has(EVENT_BOOKING_CANCELLATION_FAILURE.class));
        assertFalse(events.has(EVENT_BOOKING_CANCELLATION_RESPONSE.class));
    }

    private static List<UI_STATE> distinct(List<UI_STATE> states) {
        // distinct keeps the first occurrence of each state, so repeated events collapse without
        // changing the order.
        return states.stream().distinct().collect(Collectors.toList());
    }

    private Events logIn() {
        // Events is registered before the request is sent, so the login response cannot be missed.
        Events events = new Events();
        ServiceAPI.sendLoginRequest("bo@example.com", UserProfile.getPasswordHashFromClearTextPassword("secret8"));
        waitFor("login", () -> events.mEvents.contains(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL));
        return events;
    }

    private int book(Events events) {
        // Cleared first, so the Integer found is this booking's id and not an earlier one.
        events.mEvents.clear();
        bestOffer(false);
        waitFor("booking", () -> events.has(Integer.class));
        return (Integer) events.mEvents.stream().filter(Integer.class::isInstance).findFirst().get();
    }

    private static void bestOffer(boolean quotationOnly) {
        // A fixed pickup and destination for an ASAP booking; quotationOnly decides whether the
        // offer is confirmed into a booking.
        ServiceAPI.sendGetBestOfferRequest(address("221 Baker Street", 51.52377, -0.15856), address("25 Oxford Street", 51.51624, -0.13203),
                "221 Baker Street", null, GetSearchBestOfferPapp3.BookingType.ASAP, null, null, null, 0, null, "1234", null, quotationOnly);
    }

    private static Address address(String line, double latitude, double longitude) {
        // Only the first address line and the coordinates are set.
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}

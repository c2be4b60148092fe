/*
 * Each test reaches the main map through mainMap(), which creates the account on the server and
 * logs in through the app only when the landing page shows. The server is also driven directly
 * through api(), which posts a JSON body and unwraps the result's Content, so bookings exist
 * without the booking screens. The side menu is read and tapped through the activity's mDrawerList
 * adapter, and BookingLists records, from the app's event bus, the booking ids of every booking
 * list update.
 */
package com.ralvirex.premiumapp3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.services.BusinessLogic;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.datatype.MenuItem;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LandingPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethod;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user on the main map: the stored login, the side menu and back. */
public class SideMenuTest extends AppTestBase {
    /** The booking ids each booking list update told the screens of. */
    public static class BookingLists {
        /**
         * One entry per EVENT_UI_BOOKING_LIST_UPDATED, in arrival order, each holding the ids of
         * that update's list.
         */
        final List<List<Integer>> mLists = new ArrayList<>();

        @Subscribe public void on(EVENT_UI_BOOKING_LIST_UPDATED event) {
            // Only ids are kept, so tests compare updates without holding the booking objects.
            List<Integer> ids = new ArrayList<>();
            for (BookingContent booking : event.getBookingList()) {
                ids.add(booking.getBookingId());
            }
            mLists.add(ids);
        }
    }

    /** Stopped, the activity's event loop gives back the download thread it holds. */
    private static void account() throws Exception {
        serverAccount("Mia Menu", "mia@example.com", "secret6", "07700900006");
    }

    private void mainMap() throws Exception {
        account();
        launch();
        // A stored login from an earlier test skips the landing page, and then no login is needed.
        if (shown(LandingPageFragment.class) != null) {
            logInThroughApp("mia@example.com", "secret6");
        }
    }

    @Test
    public void logInIsStoredAndTheNextStartLogsInByItself() throws Exception {
        mainMap();
        // Logging in stores the e-mail for the next start.
        assertEquals("mia@example.com", Prefs.getInstance(activity).getAutoLoginUserName());
        // Saved to tell later whether a new login took place.
        String token = UserProfile.getInstance().getToken();
        // a start without a connection: its login gets no answer, and the stored one stays
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no network HostNetwork refuses every connection, so the automatic login of the next
        // launch gets no answer.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        // Time for the unanswered login to fail before the stored credentials are checked.
        AppHost.run(2000);
        // A failed connection must not erase the stored login.
        assertTrue(Prefs.getInstance(activity).hasAutoLoginCredentials());
        shadowOf(manager).setActiveNetworkInfo(network);
        // Back online, a new launch is expected to log in on its own.
        launch();
        // A token different from the saved one shows the server answered a fresh login.
        waitFor("login on resume", () -> !token.equals(UserProfile.getInstance().getToken()));
        assertNotNull(shown(CurrentLocationFragment.class));
    }

    @Test
    public void eachRowOpensItsScreenAndBackReturnsToTheMap() throws Exception {
        mainMap();
        // The menu is filled after login, so the test waits for its four rows before reading them.
        waitFor("menu", () -> rows().size() == 4);
        // Row order matters: the screens list below is indexed by the same positions.
        assertEquals(Arrays.asList("Booking list", "Wallet", "My profile", "About"), rows());
        List<Class<? extends Fragment>> screens = Arrays.asList(BookingListFragment.class, SelectPaymentMethod.class,
                UserProfileFragment.class, AboutFragment.class);
        PresentationController controller = activity.getPresentationController();
        for (int i = 0; i < screens.size(); i++) {
            Class<? extends Fragment> screen = screens.get(i);
            tapRow(i);
            waitFor(screen.getSimpleName(), () -> shown(screen) != null);
            // From each screen back is handled inside the app and returns to the map, whose title
            // is checked below.
            assertEquals(PresentationController.BACK_KEY_NO_ACTION_REQUIRED, controller.onBackPressed(BusinessLogic.UI_STATE.MAIN));
            waitFor("back to the map", () -> shown(screen) == null && shown(CurrentLocationFragment.class) != null);
            assertEquals(Settings.getInstance().getAppTitle(), activity.getSupportActionBar().getTitle().toString());
        }

        // With only the map left, back asks the activity to finish.
        assertEquals(PresentationController.BACK_KEY_FINISH_ACTIVITY_REQUIRED, controller.onBackPressed(BusinessLogic.UI_STATE.MAIN));
    }

    @Test
    public void trackRowShownOnceTheCyclicRefreshFindsTheBookingDispatched() throws Exception {
        AppHost.startServer().setStepSeconds(0);        // the booking moves on only when advanced below
        account();
        // The user logs in directly on the server to make a booking the app has not made; the
        // Token is read from AppLoginResult's Content.
        String token = api("AppLogin", "\"userName\":\"mia@example.com\",\"password\":\""
                + UserProfile.getPasswordHashFromClearTextPassword("secret6") + "\"").get("Token").getAsString();
        // An ASAP offer with a pickup and no destination; its OfferId is confirmed next into a
        // booking.
        int offer = api("AppSearchBestOfferPapp3", "\"token\":\"" + token + "\",\"bookingType\":\"ASAP\","
                + "\"pickupAddress\":{\"AddressFirstLine\":\"221 Baker Street\",\"Latitude\":51.52377,\"Longitude\":-0.15856},"
                + "\"destinationAddress\":null").get("OfferId").getAsInt();
        int booking = api("AppConfirmOffer", "\"token\":\"" + token + "\",\"offerId\":" + offer).get("BookingId").getAsInt();
        // The app starts after the booking exists, so it learns of it from the server.
        mainMap();
        waitFor("booking listed", () -> UserProfile.getInstance().hasActiveBooking());
        // Before the booking moves on, the menu has no tracking row.
        assertFalse(rows().contains("Track your car"));
        // The advance request moves the booking on by one step.
        new URL(System.getProperty(AppHost.SERVER_SETTING) + "/stub/advance?bookingId=" + booking).openStream().close();
        // Moves the main looper's clock 30 seconds so the cyclic refresh runs and sees the new
        // state.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor("track row", () -> rows().contains("Track your car"));
        // Once cancelled on the server, the next refresh is expected to drop the row.
        api("AppCancelBooking", "\"token\":\"" + token + "\",\"bookingId\":" + booking);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor("track row gone", () -> !rows().contains("Track your car"));
    }

    @Test
    public void aNewBookingListFromTheServerIsTheOneTheScreensAreToldOf() throws Exception {
        mainMap();
        String token = UserProfile.getInstance().getToken();
        BookingLists lists = new BookingLists();
        // registerNow subscribes at once, so the updates caused by the request below are recorded.
        ApplicationInstance.mBus.registerNow(lists);
        int offer = api("AppSearchBestOfferPapp3", "\"token\":\"" + token + "\",\"bookingType\":\"ASAP\","
                + "\"pickupAddress\":{\"AddressFirstLine\":\"221 Baker Street\",\"Latitude\":51.52377,\"Longitude\":-0.15856},"
                + "\"destinationAddress\":null").get("OfferId").getAsInt();
        int booking = api("AppConfirmOffer", "\"token\":\"" + token + "\",\"offerId\":" + offer).get("BookingId").getAsInt();
        // A list request is sent now instead of waiting for a refresh.
        ServiceAPI.sendGetAppBookingListRequestForUser();
        waitFor("new booking listed", () -> lists.mLists.stream().anyMatch(ids -> ids.contains(booking)));
        // an update tells the screens twice (the profile's list, then the server's), both with the new booking
        List<List<Integer>> update = lists.mLists.subList(lists.mLists.size() - 2, lists.mLists.size());
        assertTrue(update.toString(), update.stream().allMatch(ids -> ids.contains(booking)));
    }

    private static JsonObject api(String name, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Utility.getUri(name)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is passed without braces; for example "\"offerId\":7" is posted as
            // {"offerId":7}.
            out.write(("{" + body + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The reply is unwrapped by name: for AppLogin that is AppLoginResult, then its
            // Content, whose Token the caller reads.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject(name + "Result").getAsJsonObject("Content");
        }
    }

    private List<String> rows() {
        ListAdapter adapter = activity.mDrawerList.getAdapter();
        List<String> texts = new ArrayList<>();
        // A null adapter, before the menu is built, gives an empty list, so waits on rows() keep
        // polling instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(((MenuItem) adapter.getItem(i)).getItemText());
        }
        return texts;
    }

    private void tapRow(int position) {
        // A row view is built from the adapter with no recycled view, since performItemClick needs
        // one; the position also serves as the id.
        View row = activity.mDrawerList.getAdapter().getView(position, null, activity.mDrawerList);
        activity.mDrawerList.performItemClick(row, position, position);
        // A short run lets the click's screen change begin.
        AppHost.run(50);
    }
}

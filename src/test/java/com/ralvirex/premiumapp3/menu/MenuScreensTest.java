/*
 * Drives the side-menu screens of a logged-in app against the stub server: the booking list and
 * its detail actions, the profile and password change, and the about screen with its coverage map,
 * plus one ordering check that needs no app. Bookings are created straight through the server API
 * with book, then the app is launched and walked through the menu, using the MenuTestBase helpers
 * to wait for fragments and answer dialogs. The account is created once per run. The static email
 * and password are rewritten when a test changes them, so any test that runs later logs in with
 * the new values.
 */
package com.ralvirex.premiumapp3.menu;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.google.gson.Gson;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment;
import com.ralvirex.premiumapp3.ui.fragments.AboutMapFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.ChangePasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.TrackingMapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.UserProfileFragment;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuScreensTest extends MenuTestBase {
    /**
     * Not final: the profile test reassigns it after saving a new address, and every later test in
     * the same run logs in with that address.
     */
    private static String sEmail = "mel@example.com";
    private static String sPassword = "secret1";

    /**
     * Static because JUnit builds a new instance for each test. An instance field would reset and
     * the account would be created again.
     */
    private static boolean sAccount;

    @Before
    public void account() throws Exception {
        if (!sAccount) {
            // The server must be running before the account can be created on it.
            AppHost.startServer().setStepSeconds(0);
            serverAccount("Mel Jones", sEmail, sPassword, "07700900002");
            sAccount = true;
        }
    }

    /**
     * Makes a live booking in two server calls. It asks for the best offer at a pickup built from
     * the given point's Latitude and Longitude, then confirms that offer's OfferId and returns the
     * BookingId. A non-SUCCESS answer to either call fails the test inside api.
     */
    private static int book(String token, JsonObject pickup) throws Exception {
        // JsonElement.toString yields the value's JSON text, so the coordinates go into the
        // address as unquoted numbers.
        String address = "{\"AddressFirstLine\":\"Pickup\",\"Latitude\":" + pickup.get("Latitude") + ",\"Longitude\":" + pickup.get("Longitude") + "}";
        int offer = api("AppSearchBestOfferPapp3", "{\"token\":\"" + token + "\",\"pickupAddress\":" + address + "}").getAsJsonObject().get("OfferId").getAsInt();
        return api("AppConfirmOffer", "{\"token\":\"" + token + "\",\"offerId\":" + offer + "}").getAsJsonObject().get("BookingId").getAsInt();
    }

    /**
     * Turns the adapter's rows into their status enum names in display order, so the whole order
     * can be asserted as one string.
     */
    private List<String> listed(ListView list) {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            statuses.add(((BookingContent) list.getAdapter().getItem(i)).getBookingStatus().name());
        }
        return statuses;
    }

    /**
     * Builds a fresh row view for the position and clicks it, passing the position as the id too.
     * It then waits for the details screen, because the switch is not immediate.
     */
    private void openBooking(int position) {
        ListView list = activity.findViewById(R.id.lstBookingList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor("booking details", () -> shown(BookingDetailsFragment.class) != null);
    }

    @Test
    public void bookingListShowsActiveFirstAndDetailsAct() throws Exception {
        String token = token(sEmail, sPassword);
        // The coverage list must hold at least two areas, since the third booking is placed in the
        // second area's centre.
        JsonArray coverage = api("AppGetCabXOperatorCoverage", "{}").getAsJsonArray();
        JsonObject town = coverage.get(0).getAsJsonObject().getAsJsonObject("Centre");
        int cancelled = book(token, town);
        api("AppCancelBooking", "{\"token\":\"" + token + "\",\"bookingId\":" + cancelled + "}");
        // A plain GET to the stub's advance endpoint for a second, still live booking. openStream
        // sends the request and close discards the body.
        new URL(System.getProperty(AppHost.SERVER_SETTING) + "/stub/advance?bookingId=" + book(token, town)).openStream().close();
        book(token, coverage.get(1).getAsJsonObject().getAsJsonObject("Centre"));

        launchLoggedIn(sEmail, sPassword);
        menu("Booking list");
        ListView list = activity.findViewById(R.id.lstBookingList);
        // Waits for both the fragment and a row count of three, because the list is filled after
        // the screen appears.
        waitFor("three bookings", () -> shown(BookingListFragment.class) != null && list.getAdapter().getCount() == 3);
        // The two live bookings come before the cancelled one.
        assertEquals("[Dispatched, BookedNotActive, Cancelled]", listed(list).toString());

        // Row 1 is the BookedNotActive booking. Its release must answer with the car-notified
        // message, and Call must start an ACTION_DIAL intent, which the shadow records instead of
        // launching.
        openBooking(1);
        click(R.id.bttReleaseBooking);
        assertEquals(activity.getString(R.string.booking_details_car_notified), answerDialog());
        click(R.id.bttCall);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        activity.onBackPressed();

        waitFor("list again", () -> shown(BookingListFragment.class) != null);
        // Row 0 is the Dispatched booking. Back from tracking must return to its details, and the
        // cancel confirmation is accepted with the dialog's positive button.
        openBooking(0);
        click(R.id.bttTrack);
        waitFor("tracking", () -> shown(TrackingMapViewFragment.class) != null);
        activity.onBackPressed();
        waitFor("details again", () -> shown(BookingDetailsFragment.class) != null);
        click(R.id.bttCancelBooking);
        answerDialog();
        waitFor("back on the list", () -> shown(BookingListFragment.class) != null);
        // Checked against the server's own list as text: neither live status name may appear
        // anywhere in it.
        String bookings = api("GetAppBookingListForUser", "{\"token\":\"" + token + "\"}").toString();
        assertTrue(bookings, !bookings.contains("Dispatched") && !bookings.contains("BookedNotActive"));
    }

    @Test
    public void profileIsShownAndSavedAndPasswordChangedOnlyWithTheOldOne() throws Exception {
        launchLoggedIn(sEmail, sPassword);
        menu("My profile");
        waitFor("profile", () -> shown(UserProfileFragment.class) != null);
        assertEquals("Jones", ((TextView) activity.findViewById(R.id.txtProfileLastName)).getText().toString());
        assertEquals(sEmail, ((TextView) activity.findViewById(R.id.txtProfileEmail)).getText().toString());
        type(R.id.txtProfileLastName, "Brown");
        type(R.id.txtProfileTelephone, "07700900099");
        type(R.id.txtProfileEmail, "mel.brown@example.com");
        click(R.id.bttSaveProfile);
        assertEquals(activity.getString(R.string.user_profile_saved), answerDialog());
        // Updated right after the save is confirmed, so later tests use the new address even if a
        // later assertion in this test fails.
        sEmail = "mel.brown@example.com";
        assertEquals(sEmail, Prefs.getInstance(activity).getAutoLoginUserName());
        // Reads the saved profile back through a separate server login with the new address,
        // independent of what the app displays.
        JsonObject profile = api("AppLogin", "{\"userName\":\"" + sEmail + "\",\"password\":\""
                + UserProfile.getPasswordHashFromClearTextPassword(sPassword) + "\"}").getAsJsonObject();
        assertEquals("Brown", profile.get("LastName").getAsString());
        assertEquals("07700900099", profile.get("Telephone").getAsString());

        click(R.id.bttChangePassword);
        waitFor("change password", () -> shown(ChangePasswordFragment.class) != null);
        type(R.id.txtOldPassword, "wrong1");
        type(R.id.txtNewPassword, "secret2");
        // With the wrong old password the dialog is dismissed, and the change-password screen must
        // still be showing.
        click(R.id.bttChangePasswordSave);
        answerDialog();
        assertNotNull(shown(ChangePasswordFragment.class));
        type(R.id.txtOldPassword, sPassword);
        // Only the old-password field is retyped; the new-password field still holds secret2 from
        // the first attempt.
        click(R.id.bttChangePasswordSave);
        assertEquals(activity.getString(R.string.change_password_changed), answerDialog());
        sPassword = "secret2";
        waitFor("back on the profile", () -> shown(UserProfileFragment.class) != null);
        // Serves as the check: token fails through api's SUCCESS assertion unless the server
        // accepts the new password.
        token(sEmail, sPassword);
    }

    @Test
    public void aboutShowsVersionNumberLinksAndCoverage() throws Exception {
        launchLoggedIn(sEmail, sPassword);
        menu("About");
        waitFor("about", () -> shown(AboutFragment.class) != null);
        String number = com.ralvirex.premiumapp3.utils.Settings.getInstance().getTaxiServiceTelephoneNumber();
        assertTrue(((TextView) activity.findViewById(R.id.txtAboutVersion)).getText().toString().contains(BuildConfig.VERSION_NAME));
        assertTrue(((TextView) activity.findViewById(R.id.bttAboutCall)).getText().toString().contains(number));
        click(R.id.bttAboutCall);
        // getNextStartedActivity hands back started intents one at a time, so each button's intent
        // is checked right after its click.
        assertEquals("tel:" + number, shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.bttAboutTerms);
        assertEquals(System.getProperty(AppHost.SERVER_SETTING) + "/terms", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.bttAboutPrivacy);
        assertEquals(System.getProperty(AppHost.SERVER_SETTING) + "/privacy", shadowOf(activity).getNextStartedActivity().getDataString());

        waitFor("coverage map", () -> shown(AboutMapFragment.class) != null);
        AboutMapFragment map = shown(AboutMapFragment.class);
        // The map object sits in a private field and is filled in later, so it is read by
        // reflection and waited for until it is non-null.
        Field field = AboutMapFragment.class.getDeclaredField("mMap");
        field.setAccessible(true);
        waitFor("map ready", () -> get(field, map) != null);
        Field circles = field.getType().getDeclaredField("mCircles");
        circles.setAccessible(true);
        // One circle is expected per coverage area the server reports.
        assertEquals(api("AppGetCabXOperatorCoverage", "{}").getAsJsonArray().size(), ((List<?>) circles.get(get(field, map))).size());
    }

    @Test
    public void bookingsAreOrderedOnTheWayThenBookedThenLatestPastFirst() {
        String json = "{\"mBookingContentList\":[{\"BookingId\":1,\"Status\":\"Completed\",\"PickUpDate\":\"2024-01-05 10:00:00.000\"},"
                + "{\"BookingId\":2,\"Status\":\"Confirmed\",\"PickUpDate\":\"2024-01-01 10:00:00.000\"},"
                + "{\"BookingId\":3,\"Status\":\"Cancelled\",\"PickUpDate\":\"2024-03-01 10:00:00.000\"},"
                + "{\"BookingId\":4,\"Status\":\"VehicleArrived\",\"PickUpDate\":\"2023-12-01 10:00:00.000\"},"
                + "{\"BookingId\":5,\"Status\":\"NoFare\",\"PickUpDate\":\"2024-02-01 10:00:00.000\"}]}";
        List<Integer> order = new ArrayList<>();
        for (BookingContent booking : new Gson().fromJson(json, UserProfile.class).getBookingListSortedPriority()) {
            order.add(booking.getBookingId());
        }
        assertEquals("[4, 2, 3, 5, 1]", order.toString());
    }

    /**
     * Turns the checked IllegalAccessException into an unchecked one, so the read can be used
     * inside waitFor lambdas.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

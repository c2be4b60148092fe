/*
 * Drives the booking screens through failures: a pickup where no car runs, a saved card that leads
 * to 3-D Secure, a booking sent with no network, and a pickup date already past. post calls the
 * server API directly to fetch a token and save a card before the app launches. dialog and tapText
 * find and press buttons inside the custom dialog, which lives in its own window outside the
 * activity's view tree. bookTo is the shared path from the pin to the booking screen.
 */
package com.ralvirex.premiumapp3.booking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.CustomDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewBaseFragment;
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethod;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;
import com.ralvirex.premiumapp3.ui.fragments.ThreeDSecureFragment;
import com.ralvirex.premiumapp3.utils.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingProblemsTest extends BookingTestBase {
    /**
     * Builds the address with Utility.getUri, sends the JSON body, and parses the whole reply as
     * one JSON object. An error status makes getInputStream throw, which fails the calling test.
     */
    static JsonObject post(String api, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Utility.getUri(api)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // Closing the output stream finishes the request body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Returns null until the tagged fragment exists and has created its dialog, so waitFor
     * conditions can poll it safely. Otherwise it returns the dialog window's root view, which
     * findViewById on the activity would not reach.
     */
    private View dialog() {
        CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.FRAGMENT_TAG);
        return (dialog == null || dialog.getDialog() == null) ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search that clicks the first shown TextView whose text equals the string
     * exactly. Button is a TextView, so dialog buttons match. It returns the click's result, or
     * false when nothing matches.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        // The ViewGroup test is part of the loop condition, so a leaf view ends the search with no
        // children visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until the pin shows the expected pickup, then opens destination search and types the
     * destination. It keeps tapping the result row containing that text until the booking screen
     * appears.
     */
    private void bookTo(String pickup, String destination) {
        waitFor("pin address", () -> text(R.id.txtPickupAddress).equals(pickup));
        click(R.id.bttSetDestination);
        type(R.id.txtSearchAddress, destination);
        clickRow((ListView) activity.findViewById(R.id.lstSearchResults), destination, () -> shown(BookingFragment.class) != null);
    }

    @Test
    public void pickupOutsideCoverageHasNoCarAndAThreeDSecureCardIsChecked() throws Exception {
        serverAccount("Dan Smith", "dan@example.com", "secret1", "07700900004");
        // The password is sent as the hash from UserProfile, not in clear text. The token is read
        // from AppLoginResult.Content.Token.
        String token = post("AppLogin", "{\"userName\":\"dan@example.com\",\"password\":\"" + UserProfile.getPasswordHashFromClearTextPassword("secret1")
                + "\"}").getAsJsonObject("AppLoginResult").getAsJsonObject("Content").get("Token").getAsString();
        // The card ending 3063 is saved before launch, so it is already in the payment list when
        // the app loads it.
        post("AppSaveCreditCard", "{\"token\":\"" + token + "\",\"CREDIT_CARD_DATA\":{\"CreditCardNumber\":\"4000000000003063\",\"ExpirationYear\":\"2040\","
                + "\"ExpirationMonth\":\"1\",\"FirstName\":\"Dan\",\"LastName\":\"Smith\",\"CreditCardTypeName\":\"VISA\"}}");
        launchLoggedIn("dan@example.com");

        deviceAt(51.52377, -0.15856);
        waitFor("pin address", () -> text(R.id.txtPickupAddress).equals("221 Baker Street"));
        // the pin panned where no cars run
        ((GoogleMap) field(shown(MapViewFragment.class), MapViewBaseFragment.class, "mMap")).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.2053, 0.1218), 15));
        // bookTo waits for the pin's address at the panned spot before searching the destination.
        bookTo("Stansted Airport, Bassingbourn Road", "25 Oxford Street");
        waitFor("car unavailable", () -> dialog() != null && AppHost.visibleTexts(dialog()).contains("Sorry, there is no car available for this journey just now."));
        // Closes the no-car dialog through its button text. The two back presses, each after half
        // a second of host time, return to the main screen.
        tapText(dialog(), activity.getString(R.string.booking_screen_dialog_close));
        AppHost.run(500);
        activity.onBackPressed();
        AppHost.run(500);
        activity.onBackPressed();
        waitFor("main screen", () -> shown(CurrentLocationFragment.class) != null);
        // My-location recentres the pin on the device fix, which is back inside coverage.
        click(R.id.bttMyLocation);
        bookTo("221 Baker Street", "25 Oxford Street");
        click(R.id.bttPaymentMethod);
        waitFor("payment methods", () -> shown(SelectPaymentMethod.class) != null);
        // The condition is true at once, so the card row is tapped a single time and the next wait
        // checks the result.
        clickRow((ListView) activity.findViewById(R.id.lstPaymentMethodsList), "3063", () -> true);
        // The button label and the saloon price line both have to reflect the card before booking.
        waitFor("card price", () -> shown(BookingFragment.class) != null && text(R.id.bttPaymentMethod).equals("VISA ending 3063")
                && text(R.id.txtBookingOffer).matches("Saloon \\D*\\d+\\.\\d\\d.*"));
        click(R.id.bttBook);
        waitFor("3-D Secure", () -> shown(ThreeDSecureFragment.class) != null);
        click(R.id.bttContinue);
        // the card issuer's page, posted to, ends on the booking
        WebView page = (WebView) activity.findViewById(R.id.wv3DSecurePage);
        // The page never loads in the test. Calling the WebView client's onPageFinished with the
        // server's /3dsecure/ViewBooking address drives the app past 3-D Secure, and the
        // confirmation screen is then awaited.
        shadowOf(page).getWebViewClient().onPageFinished(page, System.getProperty(AppHost.SERVER_SETTING) + "/3dsecure/ViewBooking");
        waitFor("confirmation", () -> shown(BookingConfirmationFragment.class) != null);
        assertTrue(text(R.id.txtConfirmationDetails).startsWith("Booking "));
    }

    @Test
    public void bookingWithoutAnAnswerGivesUpWaitingAnAnswerInTimeDoesNot() throws Exception {
        serverAccount("Gus Smith", "gus@example.com", "secret1", "07700900008");
        launchLoggedIn("gus@example.com");
        deviceAt(51.52377, -0.15856);
        click(R.id.bttMyLocation);
        bookTo("221 Baker Street", "25 Oxford Street");
        waitFor("price", () -> text(R.id.txtBookingOffer).matches("Saloon \\D*\\d+\\.\\d\\d.*"));
        // The active network is kept so it can be restored for the second booking.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        String givenUp = MessageTypes.InternalMessages.getAction(MessageTypes.InternalMessages.BOOKING_PROCESS_CANCELLATION_REQUEST);
        // True once any service started on the application has the booking-cancellation action as
        // its intent action.
        BooleanSupplier sentGivenUp = () -> shadowOf(activity.getApplication()).getAllStartedServices().stream().anyMatch(i -> givenUp.equals(i.getAction()));

        // With no active network, the first booking gets no answer.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(R.id.bttBook);
        AppHost.run(1000);
        // One second after the tap, the dimmer panel is still in its waiting state.
        assertEquals(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW, activity.getDimmerPanelStatus());
        // Thirty seconds of main-looper time later, the panel has been dismissed and the
        // cancellation request has been sent.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS, activity.getDimmerPanelStatus());
        assertTrue(sentGivenUp.getAsBoolean());

        // With the network back, the second booking is answered and reaches confirmation.
        shadowOf(manager).setActiveNetworkInfo(network);
        click(R.id.bttBook);
        waitFor("confirmation", () -> shown(BookingConfirmationFragment.class) != null);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(sentGivenUp.getAsBoolean());
        UserProfile.performLogout();    // the next test logs in its own account
    }

    @Test
    public void aPickupTimeAlreadyPastIsPricedButNotBooked() throws Exception {
        serverAccount("Fay Smith", "fay@example.com", "secret1", "07700900006");
        launchLoggedIn("fay@example.com");
        deviceAt(51.52377, -0.15856);
        click(R.id.bttMyLocation);
        bookTo("221 Baker Street", "25 Oxford Street");
        click(R.id.bttPickupTime);
        waitFor("pickup date", () -> shown(SelectPickupDateFragment.class) != null);
        // Subtracting one day through Calendar.add rolls the month and year as needed; on the
        // first of a month it gives the previous month's last day. Calendar.MONTH is zero-based,
        // as DatePicker.updateDate expects, so it is passed unchanged.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) activity.findViewById(R.id.datePickupDate)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        click(R.id.bttSetPickupDate);
        // Unlike the as-soon-as-possible offer, the prebook price line ends at the price, so the
        // pattern has no trailing part.
        waitFor("prebook price", () -> shown(BookingFragment.class) != null && text(R.id.txtBookingOffer).matches("Saloon \\D*\\d+\\.\\d\\d"));
        click(R.id.bttBook);
        // The past pickup is priced, but the booking attempt brings up the confirm-error dialog.
        waitFor("confirm error", () -> dialog() != null && AppHost.visibleTexts(dialog()).contains(activity.getString(R.string.booking_screen_confirm_error)));
        // The failed booking leaves the booking screen in place with no confirmation shown.
        assertTrue(shown(BookingFragment.class) != null && shown(BookingConfirmationFragment.class) == null);
    }
}

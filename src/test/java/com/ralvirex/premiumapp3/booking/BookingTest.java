/*
 * Walks one full booking. The pickup is at the device fix and the destination is found by a
 * partial search. Pickup date, driver notes, a promotion code and cash payment are then set in
 * turn, and each is checked back on the booking screen. After booking, the confirmation text is
 * checked. Closing it must leave the destination as the only recent address in destination search.
 */
package com.ralvirex.premiumapp3.booking;

import android.location.Address;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.host.HostGeocoder;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.DriverNotesFragment;
import com.ralvirex.premiumapp3.ui.fragments.PromtionFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPaymentMethod;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;
import com.ralvirex.premiumapp3.utils.LocationClient;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookingTest extends BookingTestBase {
    @Test
    public void bookedWithTimeNotesPromotionAndPaymentThenConfirmed() throws Exception {
        serverAccount("Cat Smith", "cat@example.com", "secret1", "07700900003");
        launchLoggedIn("cat@example.com");
        deviceAt(51.52377, -0.15856);
        // My-location centres the pin on the fix just set, giving the device's street address as
        // pickup.
        click(R.id.bttMyLocation);
        waitFor("pin address", () -> text(R.id.txtPickupAddress).equals("221 Baker Street"));
        click(R.id.bttSetDestination);
        type(R.id.txtSearchAddress, "Oxford");
        // "Oxford" is only part of the address. clickRow taps the row containing the full text
        // until the booking screen opens.
        clickRow((ListView) activity.findViewById(R.id.lstSearchResults), "25 Oxford Street", () -> shown(BookingFragment.class) != null);
        assertEquals("25 Oxford Street", text(R.id.txtBookingDestination));
        // The as-soon-as-possible offer shows a two-decimal price and an ETA; "mins?" also accepts
        // "1 min".
        waitFor("price and eta", () -> text(R.id.txtBookingOffer).matches("Saloon \\D*\\d+\\.\\d\\d · \\d+ mins?"));

        click(R.id.bttPickupTime);
        waitFor("pickup date", () -> shown(SelectPickupDateFragment.class) != null);
        // Tomorrow in Calendar terms; the month goes to DatePicker unchanged, since both count
        // from zero.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) activity.findViewById(R.id.datePickupDate)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(R.id.bttSetPickupDate);
        // With a date set, the offer line ends at the price with no minutes.
        waitFor("prebook price", () -> shown(BookingFragment.class) != null && text(R.id.txtBookingOffer).matches("Saloon \\D*\\d+\\.\\d\\d"));

        click(R.id.bttDriverNotes);
        waitFor("notes", () -> shown(DriverNotesFragment.class) != null);
        type(R.id.txtDriverNotes, "Ring the bell");
        click(R.id.bttSaveDriverNotes);
        waitFor("booking", () -> shown(BookingFragment.class) != null);

        click(R.id.bttPromotion);
        waitFor("promotion", () -> shown(PromtionFragment.class) != null);
        type(R.id.txtPromotionCode, "SPRING10");
        click(R.id.bttSavePromotion);
        // The promotion button takes the saved code as its label.
        waitFor("promotion code", () -> shown(BookingFragment.class) != null && text(R.id.bttPromotion).equals("SPRING10"));

        click(R.id.bttPaymentMethod);
        waitFor("payment methods", () -> shown(SelectPaymentMethod.class) != null);
        clickRow((ListView) activity.findViewById(R.id.lstPaymentMethodsList), "Cash", () -> true);
        waitFor("payment method", () -> shown(BookingFragment.class) != null && text(R.id.bttPaymentMethod).equals("Cash"));
        // The price line must still match after the switch to cash.
        waitFor("price", () -> text(R.id.txtBookingOffer).matches("Saloon \\D*\\d+\\.\\d\\d"));

        click(R.id.bttBook);
        waitFor("confirmation", () -> shown(BookingConfirmationFragment.class) != null);
        String details = text(R.id.txtConfirmationDetails);
        // (?s) lets ".+" span lines. The text must have a booking reference, a "From" line with
        // the pickup, one more line, and then a two-decimal price.
        assertTrue(details, details.matches("(?s)Booking \\S+\\nFrom 221 Baker Street\\n.+\\n.*\\d+\\.\\d\\d.*"));
        click(R.id.bttConfirmationDone);
        waitFor("main screen", () -> shown(CurrentLocationFragment.class) != null);
        click(R.id.bttSetDestination);
        // The recent list must hold exactly one row, with the booked destination as its first
        // address line.
        waitFor("recent destination", () -> {
            ListView recent = activity.findViewById(R.id.lstRecent);
            return recent != null && recent.getCount() == 1 && ((Address) recent.getItemAtPosition(0)).getAddressLine(0).equals("25 Oxford Street");
        });
    }
}

/*
 * Books a pickup at an airport with a flight. The airport chosen from the search screen's airport
 * list becomes the pickup, and a destination is found by search. An airline and its first listed
 * flight are picked on the flights screen. After booking, the confirmation text is checked, and
 * the server's own record for the in-progress booking id must show BookedNotActive with that
 * flight number.
 */
package com.ralvirex.premiumapp3.booking;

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

public class FlightBookingTest extends BookingTestBase {
    @Test
    public void airportPickupMeetsAFlightChosenFromTheServersTimetable() throws Exception {
        serverAccount("Eve Smith", "eve@example.com", "secret1", "07700900005");
        launchLoggedIn("eve@example.com");
        deviceAt(51.52377, -0.15856);
        click(R.id.bttSearch);
        waitFor("search", () -> shown(AddAddressFragment.class) != null);
        // Tapping the airport only fills the search, so the condition is true at once. The result
        // row on the next line sets the pickup and returns to the main map.
        clickRow((ListView) activity.findViewById(R.id.lstAirports), "Heathrow Airport", () -> true);
        clickRow((ListView) activity.findViewById(R.id.lstSearchResults), "Heathrow Airport", () -> shown(CurrentLocationFragment.class) != null);
        waitFor("airport pickup", () -> text(R.id.txtPickupAddress).contains("Heathrow Airport"));
        click(R.id.bttSetDestination);
        type(R.id.txtSearchAddress, "Oxford");
        clickRow((ListView) activity.findViewById(R.id.lstSearchResults), "25 Oxford Street", () -> shown(BookingFragment.class) != null);

        click(R.id.bttFlight);
        waitFor("flights screen", () -> shown(SelectFlightPickupFragment.class) != null);
        // The flights screen takes its airport from the pickup chosen above.
        assertEquals("Heathrow Airport", text(R.id.txtFlightAirport));
        clickRow((ListView) activity.findViewById(R.id.lstAirlines), "British Airways", () -> true);
        ListView flights = (ListView) activity.findViewById(R.id.lstFlights);
        waitFor("flights", () -> flights.getCount() > 0);
        // Keeps the first word of the first row: replaceAll("\\s.*", "") drops everything from the
        // first whitespace, so "BA123 departs" gives "BA123".
        String flight = ((TextView) flights.getAdapter().getView(0, null, flights)).getText().toString().replaceAll("\\s.*", "");
        // The flight text is the failure message, shown when it is not BA followed by three
        // digits.
        assertTrue(flight, flight.matches("BA\\d{3}"));
        clickRow(flights, flight, () -> shown(BookingFragment.class) != null);
        // The flight button takes the chosen number as its label.
        assertEquals(flight, text(R.id.bttFlight));
        waitFor("price", () -> text(R.id.txtBookingOffer).matches("Saloon \\D*\\d+\\.\\d\\d.*"));

        click(R.id.bttBook);
        waitFor("confirmation", () -> shown(BookingConfirmationFragment.class) != null);
        assertTrue(text(R.id.txtConfirmationDetails).endsWith("\n\nPress release when you have collected your luggage and we will send your car."));
        // The booking id comes from the in-progress booking held by LocationClient.
        JsonObject booking = stubBooking(LocationClient.getInstance().getInProgressBooking().getBookingId());
        assertEquals("BookedNotActive", booking.get("Status").getAsString());
        // Flight is read as a string holding JSON, so the check matches the text fragment rather
        // than a parsed field.
        assertTrue(booking.get("Flight").getAsString().contains("\"FlightNumber\":\"" + flight + "\""));
    }
}

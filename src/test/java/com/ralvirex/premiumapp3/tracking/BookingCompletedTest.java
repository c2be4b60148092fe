package com.ralvirex.premiumapp3.tracking;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.ui.fragments.BookingCompletedFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BookingCompletedTest extends AppTestBase {
    @Test
    public void passengerOnBoardOpensTheRatingWhichTheServerKeeps() throws Exception {
        AppHost.startServer().setStepSeconds(0);
        serverAccount("Rita Rate", "rita@example.com", "secret1", "07700900003");
        Server server = new Server("rita@example.com", "secret1");
        launch();
        logInThroughApp("rita@example.com", "secret1");
        assertEquals("PassengerOnBoard", server.advance(3));
        server.push(3);
        waitFor("booking completed screen", () -> shown(BookingCompletedFragment.class) != null);

        click(R.id.ratingText5);
        // Tapping 5 then 4 leaves 4 as the rating, as asserted below.
        click(R.id.ratingText4);
        type(R.id.txtPassengerComments, "Smooth ride");
        click(R.id.bttFinishBooking);
        waitFor("rating kept", () -> {
            try {
                return server.stub("booking").get("Rating").getAsInt() > 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JsonObject booking = server.stub("booking");
        assertEquals(4, booking.get("Rating").getAsInt());
        assertEquals("Smooth ride", booking.get("Feedback").getAsString());
        waitFor("main map", () -> shown(CurrentLocationFragment.class) != null && shown(BookingCompletedFragment.class) == null);
    }
}

/*
 * Carries a booking freshly refreshed from the server; the constructor stores the booking and then
 * posts the event, so creating it is the delivery.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BookingContent;

/**
 * A booking as refreshed from the server.
 */
public class EVENT_REFRESH_BOOKING_DETAILS_RESPONSE {
    private final BookingContent mBooking;

    public EVENT_REFRESH_BOOKING_DETAILS_RESPONSE(BookingContent booking) {
        mBooking = booking;
        ApplicationInstance.mBus.post(this);
    }

    public BookingContent getBooking() {
        return mBooking;
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.BookingContent;

/**
 * The booking in progress, or null when there is none.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_GET_IN_PROGRESS_BOOKING {
    private final BookingContent mBooking;

    public EVENT_GET_IN_PROGRESS_BOOKING(BookingContent booking) {
        mBooking = booking;
    }

    public BookingContent getBooking() {
        return mBooking;
    }
}

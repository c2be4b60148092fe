package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BookingContent;

/**
 * 3-D Secure has passed for this booking, so it can be placed.
 */
public class EVENT_PLACE_BOOKING_AFTER_3D_SECURE {
    private final BookingContent mBooking;

    public EVENT_PLACE_BOOKING_AFTER_3D_SECURE(BookingContent booking) {
        mBooking = booking;
        ApplicationInstance.mBus.post(this);
    }

    public BookingContent getBooking() {
        return mBooking;
    }
}

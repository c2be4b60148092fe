/*
 * Event that posts itself on the app bus as soon as it is made; the booking list is stored and
 * returned as given, so a null list reaches subscribers as null.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BookingContent;

import java.util.List;

/**
 * The user's bookings as downloaded.
 */
public class EVENT_BOOKING_LIST_FOR_USER_RESPONSE {
    private final List<BookingContent> mBookingList;

    public EVENT_BOOKING_LIST_FOR_USER_RESPONSE(List<BookingContent> bookingList) {
        mBookingList = bookingList;
        ApplicationInstance.mBus.post(this);
    }

    public List<BookingContent> getBookingList() {
        return mBookingList;
    }
}

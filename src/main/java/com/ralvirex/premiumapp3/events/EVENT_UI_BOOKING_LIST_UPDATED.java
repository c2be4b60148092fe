package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BookingContent;

import java.util.List;

/**
 * The cached booking list has changed.
 */
public class EVENT_UI_BOOKING_LIST_UPDATED {
    private final List<BookingContent> mBookingList;

    public EVENT_UI_BOOKING_LIST_UPDATED(List<BookingContent> bookingList) {
        this(bookingList, true);
    }

    /**
     * A @Produce method passes post false: Otto delivers the event it returns, so posting it too
     * would deliver it twice.
     */
    public EVENT_UI_BOOKING_LIST_UPDATED(List<BookingContent> bookingList, boolean post) {
        mBookingList = bookingList;
        if (post) {
            ApplicationInstance.mBus.post(this);
        }
    }

    public List<BookingContent> getBookingList() {
        return mBookingList;
    }
}

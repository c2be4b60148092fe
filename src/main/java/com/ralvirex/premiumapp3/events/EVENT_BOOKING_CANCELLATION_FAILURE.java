/*
 * Event that posts itself on the app bus when made; it keeps the refused CancelBooking without a
 * getter, so subscribers react to its type alone.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.CancelBooking;

/**
 * The server refused a booking cancellation.
 */
public class EVENT_BOOKING_CANCELLATION_FAILURE {
    private final CancelBooking mCancelBooking;

    public EVENT_BOOKING_CANCELLATION_FAILURE(CancelBooking cancelBooking) {
        mCancelBooking = cancelBooking;
        ApplicationInstance.mBus.post(this);
    }
}

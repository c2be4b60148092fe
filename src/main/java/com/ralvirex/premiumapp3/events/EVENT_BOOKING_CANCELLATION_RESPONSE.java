package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppEventType;
import com.ralvirex.premiumapp3.feed.CancelBooking;

/**
 * The server has cancelled a booking.
 */
public class EVENT_BOOKING_CANCELLATION_RESPONSE {
    private final CancelBooking mCancelBooking;

    public EVENT_BOOKING_CANCELLATION_RESPONSE(CancelBooking cancelBooking) {
        mCancelBooking = cancelBooking;
        ApplicationInstance.mBus.post(this);
    }

    /**
     * The cancellation as an app event for the cancelled booking.
     */
    public AppEvent getCancellationEvent() {
        return new AppEvent(mCancelBooking.payload.getBookingId(), AppEventType.BookingCancelled);
    }
}

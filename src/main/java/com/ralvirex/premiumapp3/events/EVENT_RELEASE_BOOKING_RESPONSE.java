package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The driver has been notified that the passenger is ready.
 */
public class EVENT_RELEASE_BOOKING_RESPONSE {
    public EVENT_RELEASE_BOOKING_RESPONSE() {
        ApplicationInstance.mBus.post(this);
    }
}

/*
 * Event with no data that posts itself on the app bus when made.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The route request timed out.
 */
public class EVENT_GET_GOOGLE_ROUTE_TIMEOUT {
    public EVENT_GET_GOOGLE_ROUTE_TIMEOUT() {
        ApplicationInstance.mBus.post(this);
    }
}

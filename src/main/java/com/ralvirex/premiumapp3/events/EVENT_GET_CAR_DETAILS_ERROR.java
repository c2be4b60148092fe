/*
 * Event with no data that posts itself on the app bus when made.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The car details request failed.
 */
public class EVENT_GET_CAR_DETAILS_ERROR {
    public EVENT_GET_CAR_DETAILS_ERROR() {
        ApplicationInstance.mBus.post(this);
    }
}

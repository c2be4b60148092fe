package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The best offer request was cancelled.
 */
public class EVENT_GET_BEST_OFFER_CANCELLED {
    public EVENT_GET_BEST_OFFER_CANCELLED() {
        ApplicationInstance.mBus.post(this);
    }
}

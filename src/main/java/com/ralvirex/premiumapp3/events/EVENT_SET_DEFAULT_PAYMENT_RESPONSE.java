package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The default payment method has been set on the server.
 */
public class EVENT_SET_DEFAULT_PAYMENT_RESPONSE {
    public EVENT_SET_DEFAULT_PAYMENT_RESPONSE() {
        ApplicationInstance.mBus.post(this);
    }
}

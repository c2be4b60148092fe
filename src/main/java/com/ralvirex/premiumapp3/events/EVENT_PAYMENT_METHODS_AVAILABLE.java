package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;

/**
 * The saved payment methods, or null before any were saved.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_PAYMENT_METHODS_AVAILABLE {
    private final GetPaymentMethodsResult mPaymentMethods;

    public EVENT_PAYMENT_METHODS_AVAILABLE(GetPaymentMethodsResult paymentMethods) {
        mPaymentMethods = paymentMethods;
    }

    public GetPaymentMethodsResult getPaymentMethods() {
        return mPaymentMethods;
    }
}

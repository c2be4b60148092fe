/*
 * Carries a changed set of payment methods to bus subscribers; the constructor stores the result
 * and then posts the event itself, so a new instance is delivered at once and needs no separate
 * post.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;

/**
 * The payment methods have changed and are about to be saved.
 */
public class EVENT_PAYMENT_METHODS_UPDATED {
    private final GetPaymentMethodsResult mPaymentMethodsResult;

    public EVENT_PAYMENT_METHODS_UPDATED(GetPaymentMethodsResult paymentMethodsResult) {
        mPaymentMethodsResult = paymentMethodsResult;
        ApplicationInstance.mBus.post(this);
    }

    public GetPaymentMethodsResult getPaymentMethodsResult() {
        return mPaymentMethodsResult;
    }
}

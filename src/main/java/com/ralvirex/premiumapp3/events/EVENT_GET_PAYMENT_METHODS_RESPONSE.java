/*
 * Event that posts itself on the app bus as soon as it is made; the GetPaymentMethodsResult is
 * stored and returned as given, so a null result reaches subscribers as null.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;

/**
 * The user's payment methods as downloaded.
 */
public class EVENT_GET_PAYMENT_METHODS_RESPONSE {
    private final GetPaymentMethodsResult mPaymentMethods;

    public EVENT_GET_PAYMENT_METHODS_RESPONSE(GetPaymentMethodsResult paymentMethods) {
        mPaymentMethods = paymentMethods;
        ApplicationInstance.mBus.post(this);
    }

    public GetPaymentMethodsResult getPaymentMethods() {
        return mPaymentMethods;
    }
}

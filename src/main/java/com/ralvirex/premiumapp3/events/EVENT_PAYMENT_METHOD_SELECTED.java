/*
 * Carries the payment method the user picked; the constructor stores it and then posts the event
 * on the application bus, so building an instance is what notifies subscribers.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;

/**
 * The user picked a payment method from the list.
 */
public class EVENT_PAYMENT_METHOD_SELECTED {
    private final GetPaymentMethodsContent mPaymentMethod;

    public EVENT_PAYMENT_METHOD_SELECTED(GetPaymentMethodsContent paymentMethod) {
        mPaymentMethod = paymentMethod;
        ApplicationInstance.mBus.post(this);
    }

    public GetPaymentMethodsContent getPaymentMethod() {
        return mPaymentMethod;
    }
}

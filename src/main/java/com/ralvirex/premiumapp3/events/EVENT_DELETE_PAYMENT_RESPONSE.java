/*
 * Event that posts itself on the app bus as soon as it is made, carrying the id and type of the
 * deleted payment method; both ints are stored unchecked and read back unchanged.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * A payment method has been deleted on the server.
 */
public class EVENT_DELETE_PAYMENT_RESPONSE {
    private final int mPaymentMethodId;
    private final int mPaymentMethodType;

    public EVENT_DELETE_PAYMENT_RESPONSE(int paymentMethodId, int paymentMethodType) {
        mPaymentMethodId = paymentMethodId;
        mPaymentMethodType = paymentMethodType;
        ApplicationInstance.mBus.post(this);
    }

    public int getPaymentMethodId() {
        return mPaymentMethodId;
    }

    public int getPaymentMethodType() {
        return mPaymentMethodType;
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Saving a card through the payment provider failed.
 */
public class EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR {
    public EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR() {
        ApplicationInstance.mBus.post(this);
    }
}

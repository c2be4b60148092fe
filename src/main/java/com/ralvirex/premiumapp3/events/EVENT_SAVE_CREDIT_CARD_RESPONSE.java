package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * A card has been saved.
 */
public class EVENT_SAVE_CREDIT_CARD_RESPONSE {
    public EVENT_SAVE_CREDIT_CARD_RESPONSE() {
        ApplicationInstance.mBus.post(this);
    }
}

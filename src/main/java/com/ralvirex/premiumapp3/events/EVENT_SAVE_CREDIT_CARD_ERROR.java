package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;

/**
 * Saving a card failed; the server's answer, if any, says why.
 */
public class EVENT_SAVE_CREDIT_CARD_ERROR {
    private final SaveCreditCard mContent;

    public EVENT_SAVE_CREDIT_CARD_ERROR(SaveCreditCard content) {
        mContent = content;
        ApplicationInstance.mBus.post(this);
    }

    public SaveCreditCard getContent() {
        return mContent;
    }
}

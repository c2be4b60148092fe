package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.SaveAccount;

/**
 * The answer to saving an account; null content when no answer came.
 */
public class EVENT_SAVE_ACCOUNT_RESPONSE {
    private final SaveAccount mContent;

    public EVENT_SAVE_ACCOUNT_RESPONSE(SaveAccount content) {
        mContent = content;
        ApplicationInstance.mBus.post(this);
    }

    public boolean isSuccess() {
        return mContent != null && mContent.isSuccess();
    }

    public SaveAccount getContent() {
        return mContent;
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.ValidateAccount;

/**
 * The answer to an account validation; null content when no answer came.
 */
public class EVENT_VALIDATE_ACCOUNT_RESPONSE {
    private final ValidateAccount mContent;

    public EVENT_VALIDATE_ACCOUNT_RESPONSE(ValidateAccount content) {
        mContent = content;
        ApplicationInstance.mBus.post(this);
    }

    public boolean isSuccess() {
        return mContent != null && mContent.isSuccess();
    }

    public ValidateAccount getContent() {
        return mContent;
    }
}

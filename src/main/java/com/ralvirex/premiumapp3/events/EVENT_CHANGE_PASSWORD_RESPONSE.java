package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.ChangePassword;

/**
 * The answer to a password change; null content when no answer came.
 */
public class EVENT_CHANGE_PASSWORD_RESPONSE {
    private final ChangePassword mContent;

    public EVENT_CHANGE_PASSWORD_RESPONSE(ChangePassword content) {
        mContent = content;
        ApplicationInstance.mBus.post(this);
    }

    public boolean isSuccess() {
        return mContent != null && mContent.isSuccess();
    }

    public ChangePassword getContent() {
        return mContent;
    }
}

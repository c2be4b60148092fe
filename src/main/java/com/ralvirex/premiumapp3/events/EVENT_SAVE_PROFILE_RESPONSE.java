package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.SaveProfile;

/**
 * The answer to saving the profile; null content when no answer came.
 */
public class EVENT_SAVE_PROFILE_RESPONSE {
    private final SaveProfile mContent;

    public EVENT_SAVE_PROFILE_RESPONSE(SaveProfile content) {
        mContent = content;
        ApplicationInstance.mBus.post(this);
    }

    public boolean isSuccess() {
        return mContent != null && mContent.isSuccess();
    }

    public SaveProfile getContent() {
        return mContent;
    }
}

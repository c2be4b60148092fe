package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.UserProfile;

/**
 * The answer to a registration: the new profile on success, else the server's error text when it gave one.
 */
public class EVENT_REGISTER_RESPONSE {
    private final boolean mSuccess;
    private final UserProfile mUserProfile;
    private final String mErrorDetails;

    public EVENT_REGISTER_RESPONSE(boolean success, UserProfile userProfile, String errorDetails) {
        mSuccess = success;
        mUserProfile = userProfile;
        mErrorDetails = errorDetails;
        ApplicationInstance.mBus.post(this);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public String getErrorDetails() {
        return mErrorDetails;
    }
}

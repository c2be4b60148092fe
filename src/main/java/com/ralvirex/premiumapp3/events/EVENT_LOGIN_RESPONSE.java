package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.UserProfile;

/**
 * The answer to a login: the user's profile on success, the update address when the app version
 * is out of date.
 */
public class EVENT_LOGIN_RESPONSE {
    public enum LoginStatus {
        LOGIN_SUCCESSFUL,
        LOGIN_FAILED,
        LOGIN_VERSION_OUT_OF_DATE
    }

    private final LoginStatus mLoginStatus;
    private final UserProfile mUserProfile;
    private final String mUrl;

    public EVENT_LOGIN_RESPONSE(LoginStatus loginStatus, UserProfile userProfile, String url) {
        mLoginStatus = loginStatus;
        mUserProfile = userProfile;
        mUrl = url;
        ApplicationInstance.mBus.post(this);
    }

    public LoginStatus getLoginStatus() {
        return mLoginStatus;
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public String getUrl() {
        return mUrl;
    }
}

/*
 * Event that posts itself on the app bus as soon as it is made, passing subscribers the saved
 * AppPreferences object, stored as given, through its getter.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppPreferences;

/**
 * The downloaded app preferences have been saved.
 */
public class EVENT_APP_PREFERENCES_READY {
    private final AppPreferences mAppPreferences;

    public EVENT_APP_PREFERENCES_READY(AppPreferences appPreferences) {
        mAppPreferences = appPreferences;
        ApplicationInstance.mBus.post(this);
    }

    public AppPreferences getAppPreferences() {
        return mAppPreferences;
    }
}

/*
 * Event that posts itself on the app bus as soon as it is made, passing subscribers the downloaded
 * AppPreferences object, stored as given, through its getter.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppPreferences;

/**
 * New app preferences have been downloaded.
 */
public class EVENT_APP_PREFERENCES_UPDATED {
    private final AppPreferences mAppPreferences;

    public EVENT_APP_PREFERENCES_UPDATED(AppPreferences appPreferences) {
        mAppPreferences = appPreferences;
        ApplicationInstance.mBus.post(this);
    }

    public AppPreferences getAppPreferences() {
        return mAppPreferences;
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.Prefs;

/**
 * Whether app preferences have been saved yet.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_APP_PREFERENCES_DOWNLOAD_STATE {
    private final Prefs.PREFERENCE_DOWNLOAD_STATE mState;

    public EVENT_APP_PREFERENCES_DOWNLOAD_STATE(Prefs.PREFERENCE_DOWNLOAD_STATE state) {
        mState = state;
    }

    public Prefs.PREFERENCE_DOWNLOAD_STATE getState() {
        return mState;
    }
}

/*
 * Asks subscribers to show the action bar when the flag is true and hide it when false; the
 * constructor posts the event right after storing it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Whether the action bar should be shown.
 */
public class EVENT_UI_ACTIONBAR_VISIBILITY {
    private final boolean mMakeVisible;

    public EVENT_UI_ACTIONBAR_VISIBILITY(boolean makeVisible) {
        mMakeVisible = makeVisible;
        ApplicationInstance.mBus.post(this);
    }

    public boolean shouldMakeVisible() {
        return mMakeVisible;
    }
}

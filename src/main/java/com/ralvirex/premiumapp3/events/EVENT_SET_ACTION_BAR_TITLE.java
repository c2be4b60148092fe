/*
 * Carries the title text for the action bar; the constructor posts the event, so each new instance
 * is a request to change the title.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The title the action bar should show.
 */
public class EVENT_SET_ACTION_BAR_TITLE {
    private final String mActionBarTitle;

    public EVENT_SET_ACTION_BAR_TITLE(String actionBarTitle) {
        mActionBarTitle = actionBarTitle;
        ApplicationInstance.mBus.post(this);
    }

    public String getActionBarTitle() {
        return mActionBarTitle;
    }
}

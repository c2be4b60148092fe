package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The snackbar shown should be hidden.
 */
public class EVENT_UI_HIDE_SNACKBAR {
    public EVENT_UI_HIDE_SNACKBAR() {
        ApplicationInstance.mBus.post(this);
    }
}

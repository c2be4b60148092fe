package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The dialog shown should be hidden.
 */
public class EVENT_UI_HIDE_DIALOG {
    public EVENT_UI_HIDE_DIALOG() {
        ApplicationInstance.mBus.post(this);
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The side menu options must be checked again.
 */
public class EVENT_UI_DRAW_STATUS_CHANGE {
    public EVENT_UI_DRAW_STATUS_CHANGE() {
        ApplicationInstance.mBus.post(this);
    }
}

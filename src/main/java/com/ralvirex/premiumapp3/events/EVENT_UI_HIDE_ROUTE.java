package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The booking route should be taken off the map.
 */
public class EVENT_UI_HIDE_ROUTE {
    public EVENT_UI_HIDE_ROUTE() {
        ApplicationInstance.mBus.post(this);
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The map should go back to the user's own location.
 */
public class EVENT_MAP_MOVE_MY_LOCATION {
    public EVENT_MAP_MOVE_MY_LOCATION() {
        ApplicationInstance.mBus.post(this);
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Another car type is shown on the main map.
 */
public class EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP {
    public EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP() {
        ApplicationInstance.mBus.post(this);
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Every retry of the app preferences download timed out.
 */
public class EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD {
    public EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD() {
        ApplicationInstance.mBus.post(this);
    }
}

/*
 * Event that posts itself when made; the application's connectivity broadcast receiver makes one
 * per broadcast, with Utility.isNetworkConnectionAvailable() as the state.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The network connection came or went.
 */
public class EVENT_CONNECTIVITY_CHANGE {
    private final boolean mStateConnected;

    public EVENT_CONNECTIVITY_CHANGE(boolean stateConnected) {
        mStateConnected = stateConnected;
        ApplicationInstance.mBus.post(this);
    }

    public boolean isStateConnected() {
        return mStateConnected;
    }
}

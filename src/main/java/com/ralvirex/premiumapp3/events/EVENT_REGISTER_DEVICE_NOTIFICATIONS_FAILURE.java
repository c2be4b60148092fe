package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Registering the device for push notifications failed.
 */
public class EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE {
    public EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE() {
        ApplicationInstance.mBus.post(this);
    }
}

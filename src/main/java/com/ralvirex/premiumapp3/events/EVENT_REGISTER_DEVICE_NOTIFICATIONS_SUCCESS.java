package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The device is registered for push notifications.
 */
public class EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS {
    public EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS() {
        ApplicationInstance.mBus.post(this);
    }
}

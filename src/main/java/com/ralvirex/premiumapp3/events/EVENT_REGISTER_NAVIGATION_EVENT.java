/*
 * Carries a registration step's navigation request and the form parameters gathered so far to bus
 * subscribers, posting itself from the constructor once both values are stored.
 */
package com.ralvirex.premiumapp3.events;

import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * A step of the registration form asks to move on, carrying the form's parameters so far.
 */
public class EVENT_REGISTER_NAVIGATION_EVENT {
    public enum NAVIGATION_EVENT {
        PREVIOUS_DIRECTION,
        NEXT_DIRECTION,
        SUBMIT,
        CODE_CONFIRM,
        CODE_NOT_RECEIVED
    }

    private final NAVIGATION_EVENT mNavigationEvent;
    /**
     * Assigned by reference, not copied, so later changes the sender makes to the bundle are seen
     * by anyone who reads the event afterwards.
     */
    private final Bundle mParameters;

    public EVENT_REGISTER_NAVIGATION_EVENT(NAVIGATION_EVENT navigationEvent, Bundle parameters) {
        mNavigationEvent = navigationEvent;
        mParameters = parameters;
        ApplicationInstance.mBus.post(this);
    }

    public NAVIGATION_EVENT getNavigationEvent() {
        return mNavigationEvent;
    }

    public Bundle getParameters() {
        return mParameters;
    }
}

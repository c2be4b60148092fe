/*
 * Reports whether a car is unavailable for the confirmed offer; the flag is stored and the
 * constructor then posts the event, so subscribers must read isCarUnavailable rather than assume
 * true.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * No car is available for the confirmed offer.
 */
public class EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE {
    private final boolean mCarUnavailable;

    public EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE(boolean carUnavailable) {
        mCarUnavailable = carUnavailable;
        ApplicationInstance.mBus.post(this);
    }

    public boolean isCarUnavailable() {
        return mCarUnavailable;
    }
}

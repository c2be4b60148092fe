/*
 * Carries the server's confirmation of an offer; the constructor stores it and posts the event at
 * once, so subscribers are notified from within the constructor call itself.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;

/**
 * The offer has been confirmed and the booking made.
 */
public class EVENT_SEARCH_BEST_OFFER_CONFIRM {
    private final GetAppBestOfferConfirm mBestOfferConfirm;

    public EVENT_SEARCH_BEST_OFFER_CONFIRM(GetAppBestOfferConfirm bestOfferConfirm) {
        mBestOfferConfirm = bestOfferConfirm;
        ApplicationInstance.mBus.post(this);
    }

    public GetAppBestOfferConfirm getBestOfferConfirm() {
        return mBestOfferConfirm;
    }
}

/*
 * Signals that confirming the offer failed, carrying the same confirmation type as the success
 * event so subscribers can read what was returned; it posts itself from the constructor.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;

/**
 * Confirming the offer failed.
 */
public class EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR {
    private final GetAppBestOfferConfirm mBestOfferConfirm;

    public EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(GetAppBestOfferConfirm bestOfferConfirm) {
        mBestOfferConfirm = bestOfferConfirm;
        ApplicationInstance.mBus.post(this);
    }

    public GetAppBestOfferConfirm getBestOfferConfirm() {
        return mBestOfferConfirm;
    }
}

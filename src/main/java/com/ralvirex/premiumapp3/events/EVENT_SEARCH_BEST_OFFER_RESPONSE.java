/*
 * Carries the best offer found for a booking request and posts itself on construction; the three
 * shortcut getters read straight from the stored offer.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;

/**
 * The best offer found for a booking request.
 */
public class EVENT_SEARCH_BEST_OFFER_RESPONSE {
    private final GetSearchBestOfferPapp3 mBestOffer;

    public EVENT_SEARCH_BEST_OFFER_RESPONSE(GetSearchBestOfferPapp3 bestOffer) {
        mBestOffer = bestOffer;
        ApplicationInstance.mBus.post(this);
    }

    public GetSearchBestOfferPapp3 getBestOffer() {
        return mBestOffer;
    }

    /**
     * Delegates with no null check, so this and the two price getters throw NullPointerException
     * when the event was built with a null offer.
     */
    public int getOfferId() {
        return mBestOffer.getOfferId();
    }

    public double getPreAuthPrice() {
        return mBestOffer.getPreAuthPrice();
    }

    public double getPrice() {
        return mBestOffer.getPrice();
    }
}

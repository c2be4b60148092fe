package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppGetPopularAddressesResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The popular addresses, or null before any were saved.
 */
public class EVENT_GET_POPULAR_ADDRESSES_RESPONSE {
    private final AppGetPopularAddressesResult mPopularAddresses;

    public EVENT_GET_POPULAR_ADDRESSES_RESPONSE(AppGetPopularAddressesResult popularAddresses) {
        this(popularAddresses, true);
    }

    /**
     * A @Produce method passes post false: Otto delivers the event it returns, so posting it too
     * would deliver it twice.
     */
    public EVENT_GET_POPULAR_ADDRESSES_RESPONSE(AppGetPopularAddressesResult popularAddresses, boolean post) {
        mPopularAddresses = popularAddresses;
        if (post) {
            ApplicationInstance.mBus.post(this);
        }
    }

    public AppGetPopularAddressesResult getPopularAddresses() {
        return mPopularAddresses;
    }

    /**
     * The popular addresses as Address, empty when none were saved.
     */
    public List<Address> getAddresses() {
        if (mPopularAddresses == null) {
            return new ArrayList<>();
        }
        return mPopularAddresses.getPOIAddressesAsAddresses();
    }
}

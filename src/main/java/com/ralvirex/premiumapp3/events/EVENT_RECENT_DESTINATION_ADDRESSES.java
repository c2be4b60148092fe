package com.ralvirex.premiumapp3.events;

import android.location.Address;

import java.util.List;

/**
 * The user's recent destinations.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_RECENT_DESTINATION_ADDRESSES {
    private final List<Address> mAddresses;

    public EVENT_RECENT_DESTINATION_ADDRESSES(List<Address> addresses) {
        mAddresses = addresses;
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }
}

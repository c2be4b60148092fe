package com.ralvirex.premiumapp3.events;

import android.location.Address;

/**
 * The pickup address. The last one made is kept for the next to start from.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_PICKUP_ADDRESS {
    private static Address mLastPickupAddress = null;

    private final Address mPickupAddress;

    public EVENT_PICKUP_ADDRESS(Address pickupAddress) {
        mPickupAddress = pickupAddress;
        mLastPickupAddress = pickupAddress;
    }

    public static Address getPickupAddress() {
        return mLastPickupAddress;
    }
}

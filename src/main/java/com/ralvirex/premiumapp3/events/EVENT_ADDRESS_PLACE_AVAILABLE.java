package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;

import java.util.List;

/**
 * Places predictions for the typed address line, made as CustomAddress entries.
 */
public class EVENT_ADDRESS_PLACE_AVAILABLE {
    private final List<Address> mAddresses;

    public EVENT_ADDRESS_PLACE_AVAILABLE(List<Address> addresses) {
        mAddresses = addresses;
        ApplicationInstance.mBus.post(this);
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }
}

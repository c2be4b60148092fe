/*
 * Event that posts itself on the app bus as soon as it is made; the address list is stored and
 * returned as given, so a null list reaches subscribers as null.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;

import java.util.List;

/**
 * Addresses found by the server for a typed query.
 */
public class EVENT_GET_ADDRESS_BY_QUERY_RESPONSE {
    private final List<Address> mAddresses;

    public EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(List<Address> addresses) {
        mAddresses = addresses;
        ApplicationInstance.mBus.post(this);
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }
}

package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.utils.LocationAddress;

import java.util.Collections;
import java.util.List;

/**
 * Addresses found for the current location or entered by hand, for the pickup or the destination.
 */
public class EVENT_ADDRESS_AVAILABLE {
    private final List<Address> mAddresses;
    private final boolean mUpdatedManually;
    private final LocationAddress.TARGET_ADDRESS_TYPE mTargetAddressType;
    private final boolean mSearch;

    public EVENT_ADDRESS_AVAILABLE(Address address, boolean updatedManually,
                                   LocationAddress.TARGET_ADDRESS_TYPE targetAddressType) {
        this(Collections.singletonList(address), updatedManually, targetAddressType, false);
    }

    public EVENT_ADDRESS_AVAILABLE(List<Address> addresses, boolean updatedManually,
                                   LocationAddress.TARGET_ADDRESS_TYPE targetAddressType, boolean search) {
        this(addresses, updatedManually, targetAddressType, search, true);
    }

    /**
     * A @Produce method passes post false: Otto delivers the event it returns, so posting it too
     * would deliver it twice.
     */
    public EVENT_ADDRESS_AVAILABLE(List<Address> addresses, boolean updatedManually,
                                   LocationAddress.TARGET_ADDRESS_TYPE targetAddressType, boolean search,
                                   boolean post) {
        mAddresses = addresses;
        mUpdatedManually = updatedManually;
        mTargetAddressType = targetAddressType;
        mSearch = search;
        if (post) {
            ApplicationInstance.mBus.post(this);
        }
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }
}

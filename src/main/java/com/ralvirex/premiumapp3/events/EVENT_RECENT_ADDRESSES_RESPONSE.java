/*
 * Carries the downloaded recent destinations and posts itself on the bus when constructed; save()
 * can then persist them by handing the whole event to the preferences store.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;

/**
 * The user's recent destinations as downloaded.
 */
public class EVENT_RECENT_ADDRESSES_RESPONSE {
    private final GetRecentDestinationAddresses.GetRecentDestinationAddressesResult mRecentAddresses;

    public EVENT_RECENT_ADDRESSES_RESPONSE(GetRecentDestinationAddresses.GetRecentDestinationAddressesResult recentAddresses) {
        mRecentAddresses = recentAddresses;
        ApplicationInstance.mBus.post(this);
    }

    public GetRecentDestinationAddresses.GetRecentDestinationAddressesResult getRecentAddresses() {
        return mRecentAddresses;
    }

    /**
     * Stores the recent destinations in the preferences.
     */
    public void save() {
        // Uses the application context rather than an activity's, so save() works from any
        // subscriber; it passes this event itself, not only the result, to the preferences.
        Prefs.getInstance(ApplicationInstance.getContext()).setRecentLocations(this);
    }
}

/*
 * Event that posts itself on the app bus as soon as it is made; the airline list is stored and
 * returned as given, so a null list reaches subscribers as null.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetAirlines;

import java.util.List;

/**
 * The airlines that match a search.
 */
public class EVENT_GET_AIRLINES_RESPONSE {
    private final List<GetAirlines.Airline> mAirlines;

    public EVENT_GET_AIRLINES_RESPONSE(List<GetAirlines.Airline> airlines) {
        mAirlines = airlines;
        ApplicationInstance.mBus.post(this);
    }

    public List<GetAirlines.Airline> getAirlines() {
        return mAirlines;
    }
}

/*
 * Event that posts itself on the app bus as soon as it is made; the flight list is stored and
 * returned as given, so a null list reaches subscribers as null.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.FlightDetails;

import java.util.List;

/**
 * The flights of an airline at an airport.
 */
public class EVENT_GET_FLIGHTS_RESPONSE {
    private final List<FlightDetails> mFlights;

    public EVENT_GET_FLIGHTS_RESPONSE(List<FlightDetails> flights) {
        mFlights = flights;
        ApplicationInstance.mBus.post(this);
    }

    public List<FlightDetails> getFlights() {
        return mFlights;
    }
}

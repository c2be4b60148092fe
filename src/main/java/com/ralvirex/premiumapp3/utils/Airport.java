package com.ralvirex.premiumapp3.utils;

/**
 * A pickup airport of the translated settings: its name and the code it is listed under.
 */
public class Airport {
    private String mAirport;
    private String mCode;

    public Airport(String airport, String code) {
        mAirport = airport;
        mCode = code;
    }

    public String getAirport() {
        return mAirport;
    }
}

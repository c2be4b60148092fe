package com.ralvirex.premiumapp3;

/**
 * Timings of API calls kept by Prefs (serialised with Gson under API_STORAGE_VALUES). GET_MAP_MARKERS
 * holds the running sum of the last mapMarkersNumberOfSamples vehicle marker request times.
 */
public class PrefsAPICallTimers {

    public enum API_STORAGE_CMD {
        GET_MAP_MARKERS
    }

    public String GET_MAP_MARKERS = null;
    public int mapMarkersNumberOfSamples = 0;
}

/*
 * Holds one process-wide DownloadQueue, loaded lazily from Prefs on the first getInstance() and
 * written back only when saveDownloadQueue() is called.
 */
package com.ralvirex.premiumapp3.utils;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;

/**
 * The download queue, kept through Prefs so that it outlives the activity.
 */
public class DownloadQueue {
    private static DownloadQueue mInstance = null;

    public static DownloadQueue getInstance() {
        if (mInstance == null) {
            // If Prefs has no saved queue, the null falls through to a new empty instance.
            mInstance = Prefs.getInstance(ApplicationInstance.getContext()).loadDownloadQueue();
            if (mInstance == null) {
                mInstance = new DownloadQueue();
            }
        }
        return mInstance;
    }

    public void saveDownloadQueue() {
        Prefs.getInstance(ApplicationInstance.getContext()).saveDownloadQueue(this);
    }
}

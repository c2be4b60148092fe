package com.ralvirex.premiumapp3.events;

import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * A stage of the app preferences download has finished. The payload of the acknowledgement
 * carries how many items the stage has and how many are done; without a payload the event is not
 * valid.
 */
public class EVENT_APP_PREFERENCES_DOWNLOADED {
    public static final String TOTAL_DOWNLOAD_ITEMS = "TOTAL_DOWNLOAD_ITEMS";
    public static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";

    private final Bundle mPayload;

    public EVENT_APP_PREFERENCES_DOWNLOADED(Bundle payload) {
        this(payload, true);
    }

    /**
     * A @Produce method passes post false: Otto delivers the event it returns, so posting it too
     * would deliver it twice.
     */
    public EVENT_APP_PREFERENCES_DOWNLOADED(Bundle payload, boolean post) {
        mPayload = payload;
        if (post) {
            ApplicationInstance.mBus.post(this);
        }
    }

    public boolean isEventValid() {
        return mPayload != null;
    }

    public int getTotalDownloadItems() {
        return mPayload.getInt(TOTAL_DOWNLOAD_ITEMS);
    }

    public int getDownloadProgress() {
        return mPayload.getInt(DOWNLOAD_PROGRESS);
    }
}

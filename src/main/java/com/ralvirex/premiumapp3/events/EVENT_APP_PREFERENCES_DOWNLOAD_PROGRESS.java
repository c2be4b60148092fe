/*
 * Event carrying two counts for the preferences download; neither count is checked or bounded, and
 * subscribers read them back through the getters.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Progress of the app preferences download: items done out of the total.
 */
public class EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS {
    private final int mTotalDownloadItems;
    private final int mDownloadProgress;

    public EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS(int totalDownloadItems, int downloadProgress) {
        mTotalDownloadItems = totalDownloadItems;
        mDownloadProgress = downloadProgress;
        // Both fields are set before posting, because delivery may read them as soon as the post
        // happens.
        ApplicationInstance.mBus.post(this);
    }

    public int getTotalDownloadItems() {
        return mTotalDownloadItems;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }
}

package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Progress of the preference downloads by name: items done out of the total.
 */
public class EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS {
    private final int mTotalDownloadItems;
    private final int mDownloadProgress;

    /**
     * Made by a @Produce method, which Otto delivers itself, so it does not post. It carries no
     * progress: 0 of 0.
     */
    public EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS() {
        mTotalDownloadItems = 0;
        mDownloadProgress = 0;
    }

    public EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS(int totalDownloadItems, int downloadProgress) {
        mTotalDownloadItems = totalDownloadItems;
        mDownloadProgress = downloadProgress;
        ApplicationInstance.mBus.post(this);
    }

    public int getTotalDownloadItems() {
        return mTotalDownloadItems;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }
}

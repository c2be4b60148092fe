/*
 * Event posted on the app bus as soon as it is made; DownloadJSON makes one after every request,
 * before its own onPostExecute callback runs.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The HTTP status of a finished server request.
 */
public class EVENT_COMMUNICATION_STATUS {
    private final int mHttpReturnValue;

    public EVENT_COMMUNICATION_STATUS(int httpReturnValue) {
        mHttpReturnValue = httpReturnValue;
        ApplicationInstance.mBus.post(this);
    }

    public int getHttpReturnValue() {
        return mHttpReturnValue;
    }
}

/*
 * Tells subscribers to show or dismiss the progress panel; the constructor posts the event itself,
 * so each instance is one request.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Shows or dismisses the progress (dimmer) panel.
 */
public class EVENT_PROGRESS_VIEW {
    /**
     * Only these two values exist, so every event is either a show or a dismiss.
     */
    public enum Status {
        PROGRESS_WAITING_SHOW,
        PROGRESS_WAITING_DISMISS
    }

    private final Status mStatus;

    public EVENT_PROGRESS_VIEW(Status status) {
        mStatus = status;
        ApplicationInstance.mBus.post(this);
    }

    public Status getProgressViewStatus() {
        return mStatus;
    }
}

package com.ralvirex.premiumapp3.events;

/**
 * The last average ETA in seconds of nearby vehicles, -1 before any.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_GET_VEHICLE_AVERAGE_ETA {
    private final Integer mAverageETA;

    public EVENT_GET_VEHICLE_AVERAGE_ETA(Integer averageETA) {
        mAverageETA = averageETA;
    }

    public Integer getAverageETA() {
        return mAverageETA;
    }
}

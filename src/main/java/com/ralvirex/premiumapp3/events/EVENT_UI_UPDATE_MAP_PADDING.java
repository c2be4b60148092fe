package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Padding for the maps, in pixels, that keeps them clear of the views over them.
 */
public class EVENT_UI_UPDATE_MAP_PADDING {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public EVENT_UI_UPDATE_MAP_PADDING(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        ApplicationInstance.mBus.post(this);
    }

    public int getTop() {
        return mTop;
    }

    public int getBottom() {
        return mBottom;
    }
}

package com.ralvirex.premiumapp3;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports every touch to its OnTouchListener before handing it on to its children,
 * so touches on a wrapped map are seen even though the map consumes them.
 */
public class FrameLayoutTouchWrapper extends FrameLayout {
    private OnTouchListener mOnTouchListener = null;

    public FrameLayoutTouchWrapper(Context context) {
        super(context);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}

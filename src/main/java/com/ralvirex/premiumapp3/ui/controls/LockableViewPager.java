package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager locked against swiping: its pages change only through setCurrentItem, so the
 * registration steps are left only through their own buttons, after their checks.
 */
public class LockableViewPager extends ViewPager {

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}

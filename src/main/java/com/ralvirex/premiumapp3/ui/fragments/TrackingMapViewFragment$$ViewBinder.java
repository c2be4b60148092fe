/*
 * Binds TrackingMapViewFragment's view fields, button clicks and title string from the inflated
 * layout, and clears those bindings again. bind() takes the resources from the finder's context
 * and hands them to InnerUnbinder. Its constructor looks up each required view by id and assigns
 * it to the target's field, routes both buttons to onLocationItemClicked, and fills the title
 * string. unbind() reverses this: it nulls the view fields, detaches both click listeners and
 * drops the target, so a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

/**
 * The bound type is generic so that subclasses of the fragment can reuse the same bindings.
 */
public class TrackingMapViewFragment$$ViewBinder<T extends TrackingMapViewFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new InnerUnbinder<>(target, finder, source, res);
    }

    protected static class InnerUnbinder<T extends TrackingMapViewFragment> implements Unbinder {
        protected T target;

        /**
         * The button views are kept here only so that unbind() can detach their listeners; the
         * fragment has no fields for them.
         */
        private View bttCancelBookingView;
        private View bttCallView;

        protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
            this.target = target;

            View view;
            // The quoted text is the description ButterKnife puts in its error when the id is
            // absent from the layout.
            target.mTopFrame = finder.findRequiredView(source, R.id.topframe, "field 'mTopFrame'");
            target.mMainContainer = finder.findRequiredView(source, R.id.mainContainer, "field 'mMainContainer'");
            target.mDriverImage = finder.findRequiredViewAsType(source, R.id.imgDriverPicture, "field 'mDriverImage'", ImageView.class);
            target.mTxtDriverName = finder.findRequiredViewAsType(source, R.id.txtDriverName, "field 'mTxtDriverName'", TextView.class);
            target.mTxtDriverUnknown = finder.findRequiredViewAsType(source, R.id.txtDriverIconUnknown, "field 'mTxtDriverUnknown'", CustomTextView.class);
            target.mTxtCarReg = finder.findRequiredViewAsType(source, R.id.txtCarReg, "field 'mTxtCarReg'", TextView.class);
            target.mTxtCarMake = finder.findRequiredViewAsType(source, R.id.txtCarMake, "field 'mTxtCarMake'", TextView.class);
            target.mTxtCarModel = finder.findRequiredViewAsType(source, R.id.txtCarModel, "field 'mTxtCarModel'", TextView.class);
            view = finder.findRequiredView(source, R.id.bttCancelBooking, "method 'onLocationItemClicked'");
            bttCancelBookingView = view;
            // Both buttons route to the same method, which tells them apart by view id. The
            // debouncing listener collapses rapid repeat taps into one call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onLocationItemClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.bttCall, "method 'onLocationItemClicked'");
            bttCallView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onLocationItemClicked(p0);
                }
            });

            // The title is resolved once from the resources passed in by bind(), and unbind()
            // leaves it in place.
            target.mScreenTitle = res.getString(R.string.tracking_screen_title);
        }

        @Override public void unbind() {
            T target = this.target;
            // Guards against a second unbind(), because target is set to null at the end of the
            // first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mTopFrame = null;
            target.mMainContainer = null;
            target.mDriverImage = null;
            target.mTxtDriverName = null;
            target.mTxtDriverUnknown = null;
            target.mTxtCarReg = null;
            target.mTxtCarMake = null;
            target.mTxtCarModel = null;

            // The listeners capture the target, so they are removed before the references are
            // dropped; this stops the views keeping the fragment reachable.
            bttCancelBookingView.setOnClickListener(null);
            bttCancelBookingView = null;
            bttCallView.setOnClickListener(null);
            bttCallView = null;

            this.target = null;
        }
    }
}

/*
 * Connects a BookingConfirmationFragment to its layout. It finds the details text and the Done
 * button by id, stores them in the fragment's fields and routes Done clicks to onDoneClicked.
 * unbind clears the fields and the listener, and it may run once per binding.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingConfirmationFragment$$ViewBinder<T extends BookingConfirmationFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookingConfirmationFragment> implements Unbinder {
    protected T target;

    private View bttConfirmationDoneView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.txtConfirmationDetails = finder.findRequiredViewAsType(source, R.id.txtConfirmationDetails, "field 'txtConfirmationDetails'", CustomTextView.class);
      view = finder.findRequiredView(source, R.id.bttConfirmationDone, "field 'bttConfirmationDone' and method 'onDoneClicked'");
      target.bttConfirmationDone = finder.castView(view, R.id.bttConfirmationDone, "field 'bttConfirmationDone'");
      bttConfirmationDoneView = view;
      // The debouncing listener drops a click that follows right after another, so a quick double
      // tap runs onDoneClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDoneClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call throws, since the first one ends by nulling target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtConfirmationDetails = null;
      target.bttConfirmationDone = null;

      bttConfirmationDoneView.setOnClickListener(null);
      bttConfirmationDoneView = null;

      this.target = null;
    }
  }
}

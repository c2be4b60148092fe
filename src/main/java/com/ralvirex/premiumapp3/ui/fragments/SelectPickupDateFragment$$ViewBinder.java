/*
 * Binds SelectPickupDateFragment's two buttons and its date and time pickers by id from source.
 * Clicks on the Pickup Now button and on the set-date button both go to the same onClickHandler,
 * which tells them apart by view id. unbind nulls the four fields, removes both click listeners
 * through the binder's own view references and drops the target; a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class SelectPickupDateFragment$$ViewBinder<T extends SelectPickupDateFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectPickupDateFragment> implements Unbinder {
    protected T target;

    private View bttPickupNowView;
    private View bttSetPickupDateView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing view makes findRequiredView fail with this description, which names the field
      // and the handler.
      view = finder.findRequiredView(source, R.id.bttPickupNow, "field 'bttPickupNow' and method 'onClickHandler'");
      target.bttPickupNow = finder.castView(view, R.id.bttPickupNow, "field 'bttPickupNow'");
      bttPickupNowView = view;
      // Both buttons get debouncing listeners whose doClick forwards the clicked view to the
      // fragment.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      // The pickers carry no listeners; their values are read only when a button is clicked.
      target.datePickupDate = finder.findRequiredViewAsType(source, R.id.datePickupDate, "field 'datePickupDate'", DatePicker.class);
      target.timePickupTime = finder.findRequiredViewAsType(source, R.id.timePickupTime, "field 'timePickupTime'", TimePicker.class);
      view = finder.findRequiredView(source, R.id.bttSetPickupDate, "field 'bttSetPickupDate' and method 'onClickHandler'");
      target.bttSetPickupDate = finder.castView(view, R.id.bttSetPickupDate, "field 'bttSetPickupDate'");
      bttSetPickupDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bttPickupNow = null;
      target.datePickupDate = null;
      target.timePickupTime = null;
      target.bttSetPickupDate = null;

      // The listeners are removed through the saved views because the fragment's fields were
      // nulled above.
      bttPickupNowView.setOnClickListener(null);
      bttPickupNowView = null;
      bttSetPickupDateView.setOnClickListener(null);
      bttSetPickupDateView = null;

      this.target = null;
    }
  }
}

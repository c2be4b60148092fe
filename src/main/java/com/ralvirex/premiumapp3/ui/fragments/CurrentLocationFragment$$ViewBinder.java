/*
 * Binds a CurrentLocationFragment's pickup address view and three buttons, and sends clicks on
 * each of them to the one onClickHandler. Each found view is cast into its target field and also
 * kept in InnerUnbinder. unbind can then null the target's fields and still detach the four
 * listeners. No resources are read, so bind passes only the target, finder and source. A second
 * unbind throws because target is already null.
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

public class CurrentLocationFragment$$ViewBinder<T extends CurrentLocationFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Unlike the other binders, this one needs no Resources because it binds no strings, colours
    // or sizes.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CurrentLocationFragment> implements Unbinder {
    protected T target;

    /**
     * These four references are what unbind uses to clear listeners once the target's own fields
     * are null.
     */
    private View txtPickupAddressView;
    private View bttSearchView;
    private View bttVehicleTypeView;
    private View bttSetDestinationView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing view fails at bind time, naming both the field and the method it was needed for.
      view = finder.findRequiredView(source, R.id.txtPickupAddress, "field 'txtPickupAddress' and method 'onClickHandler'");
      target.txtPickupAddress = finder.castView(view, R.id.txtPickupAddress, "field 'txtPickupAddress'");
      txtPickupAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All four listeners call the same handler with the clicked view, so onClickHandler must
          // tell the four views apart by the view it receives.
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttSearch, "field 'bttSearch' and method 'onClickHandler'");
      target.bttSearch = finder.castView(view, R.id.bttSearch, "field 'bttSearch'");
      bttSearchView = view;
      // Each DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a
      // quick double tap triggers onClickHandler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttVehicleType, "field 'bttVehicleType' and method 'onClickHandler'");
      target.bttVehicleType = finder.castView(view, R.id.bttVehicleType, "field 'bttVehicleType'");
      bttVehicleTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttSetDestination, "field 'bttSetDestination' and method 'onClickHandler'");
      target.bttSetDestination = finder.castView(view, R.id.bttSetDestination, "field 'bttSetDestination'");
      bttSetDestinationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The null check makes a repeated unbind fail loudly instead of hitting null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtPickupAddress = null;
      target.bttSearch = null;
      target.bttVehicleType = null;
      target.bttSetDestination = null;

      // Listeners are removed before the references are dropped, so a late click cannot reach an
      // unbound fragment.
      txtPickupAddressView.setOnClickListener(null);
      txtPickupAddressView = null;
      bttSearchView.setOnClickListener(null);
      bttSearchView = null;
      bttVehicleTypeView.setOnClickListener(null);
      bttVehicleTypeView = null;
      bttSetDestinationView.setOnClickListener(null);
      bttSetDestinationView = null;

      // Clearing target last marks this unbinder as used, which the check at the top of unbind
      // relies on.
      this.target = null;
    }
  }
}

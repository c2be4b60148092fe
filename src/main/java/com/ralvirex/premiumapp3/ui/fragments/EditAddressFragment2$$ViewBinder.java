/*
 * Wires the views of an EditAddressFragment2 layout into that fragment's public fields and sends
 * clicks on three of them to its mainClickListenerHandler. bind only creates an InnerUnbinder,
 * whose constructor does every lookup at once through the Finder. findRequiredView fails when an
 * id is missing, and its description string names the field and method that needed the view. The
 * unbinder keeps the three clickable views so that unbind can detach their listeners later. unbind
 * works once; after it, target is null and a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class EditAddressFragment2$$ViewBinder<T extends EditAddressFragment2> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EditAddressFragment2> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can reach this view again and clear its click listener after the
     * target's field is nulled.
     */
    private View txtPickupAddressView;

    private View bttRightEmbeddedIconButtonView;

    private View bttPickupButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string appears only in the failure message when the id is absent from the
      // layout.
      view = finder.findRequiredView(source, R.id.txtPickupAddress, "field 'txtPickupAddress' and method 'mainClickListenerHandler'");
      target.txtPickupAddress = (CustomAutoCompleteTextView) finder.castView(view, R.id.txtPickupAddress, "field 'txtPickupAddress'");
      txtPickupAddressView = view;
      // The debouncing listener drops a tap that comes before the previous one has been handled,
      // so quick double taps reach the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mainClickListenerHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttRightEmbeddedIconButton, "field 'mBttButtonClear' and method 'mainClickListenerHandler'");
      target.mBttButtonClear = (CustomButton) finder.castView(view, R.id.bttRightEmbeddedIconButton, "field 'mBttButtonClear'");
      bttRightEmbeddedIconButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mainClickListenerHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttPickupButton, "field 'mPickupButton' and method 'mainClickListenerHandler'");
      target.mPickupButton = (CustomButton) finder.castView(view, R.id.bttPickupButton, "field 'mPickupButton'");
      bttPickupButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mainClickListenerHandler(p0);
        }
      });
      // These two views get no listener, so the unbinder keeps no reference to them and only nulls
      // the fields.
      target.mEditAddressFrame = finder.findRequiredView(source, R.id.edit_address, "field 'mEditAddressFrame'");
      target.vPickupButton = finder.findRequiredView(source, R.id.pickupButtonLayout, "field 'vPickupButton'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the view fields below would already be null.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.txtPickupAddress = null;
      target.mBttButtonClear = null;
      target.mPickupButton = null;
      target.mEditAddressFrame = null;
      target.vPickupButton = null;

      // Clearing the listener releases the anonymous listener, which holds the target fragment.
      txtPickupAddressView.setOnClickListener(null);
      txtPickupAddressView = null;
      bttRightEmbeddedIconButtonView.setOnClickListener(null);
      bttRightEmbeddedIconButtonView = null;
      bttPickupButtonView.setOnClickListener(null);
      bttPickupButtonView = null;

      // A null target is what marks this unbinder as spent for the check above.
      this.target = null;
    }
  }
}

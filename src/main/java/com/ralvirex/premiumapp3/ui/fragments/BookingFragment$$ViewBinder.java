/*
 * Connects a BookingFragment to its layout. The constructor looks up the three texts and six
 * buttons by id and stores them in the fragment's fields. It sends every button click to the
 * single onClickHandler and fills SCREEN_TITLE from the string resources. unbind clears the view
 * fields and the listeners and may run once per binding; SCREEN_TITLE is left as it is.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingFragment$$ViewBinder<T extends BookingFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The resources are taken from the source's context here so the constructor can read the title
    // string.
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends BookingFragment> implements Unbinder {
    protected T target;

    /**
     * Each button view is kept so unbind can remove its listener after the fragment's fields have
     * been nulled.
     */
    private View bttPickupTimeView;
    private View bttFlightView;
    private View bttDriverNotesView;
    private View bttPromotionView;
    private View bttPaymentMethodView;
    private View bttBookView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      View view;
      target.txtBookingPickup = finder.findRequiredViewAsType(source, R.id.txtBookingPickup, "field 'txtBookingPickup'", CustomTextView.class);
      target.txtBookingDestination = finder.findRequiredViewAsType(source, R.id.txtBookingDestination, "field 'txtBookingDestination'", CustomTextView.class);
      target.txtBookingOffer = finder.findRequiredViewAsType(source, R.id.txtBookingOffer, "field 'txtBookingOffer'", CustomTextView.class);
      // All six buttons go to the same handler, which tells them apart by view id.
      view = finder.findRequiredView(source, R.id.bttPickupTime, "field 'bttPickupTime' and method 'onClickHandler'");
      target.bttPickupTime = finder.castView(view, R.id.bttPickupTime, "field 'bttPickupTime'");
      bttPickupTimeView = view;
      // Debounced, so a click arriving right after another is dropped; a double tap on Book
      // therefore sends a single request.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttFlight, "field 'bttFlight' and method 'onClickHandler'");
      target.bttFlight = finder.castView(view, R.id.bttFlight, "field 'bttFlight'");
      bttFlightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttDriverNotes, "field 'bttDriverNotes' and method 'onClickHandler'");
      target.bttDriverNotes = finder.castView(view, R.id.bttDriverNotes, "field 'bttDriverNotes'");
      bttDriverNotesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttPromotion, "field 'bttPromotion' and method 'onClickHandler'");
      target.bttPromotion = finder.castView(view, R.id.bttPromotion, "field 'bttPromotion'");
      bttPromotionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttPaymentMethod, "field 'bttPaymentMethod' and method 'onClickHandler'");
      target.bttPaymentMethod = finder.castView(view, R.id.bttPaymentMethod, "field 'bttPaymentMethod'");
      bttPaymentMethodView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bttBook, "field 'bttBook' and method 'onClickHandler'");
      target.bttBook = finder.castView(view, R.id.bttBook, "field 'bttBook'");
      bttBookView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      // Not a view: the title string is set once here and not cleared by unbind.
      target.SCREEN_TITLE = res.getString(R.string.booking_screen_title);
    }

    @Override public void unbind() {
      T target = this.target;
      // Throws on a second call, since the first one ends by nulling target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtBookingPickup = null;
      target.txtBookingDestination = null;
      target.txtBookingOffer = null;
      target.bttPickupTime = null;
      target.bttFlight = null;
      target.bttDriverNotes = null;
      target.bttPromotion = null;
      target.bttPaymentMethod = null;
      target.bttBook = null;

      // Listeners are cleared through the kept views, because the fragment's fields were nulled
      // just above.
      bttPickupTimeView.setOnClickListener(null);
      bttPickupTimeView = null;
      bttFlightView.setOnClickListener(null);
      bttFlightView = null;
      bttDriverNotesView.setOnClickListener(null);
      bttDriverNotesView = null;
      bttPromotionView.setOnClickListener(null);
      bttPromotionView = null;
      bttPaymentMethodView.setOnClickListener(null);
      bttPaymentMethodView = null;
      bttBookView.setOnClickListener(null);
      bttBookView = null;

      this.target = null;
    }
  }
}

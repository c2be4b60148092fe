/*
 * Connects a BookingCompletedFragment to its inflated layout. bind creates an InnerUnbinder, whose
 * constructor finds each required view, stores it in the fragment's fields and routes clicks on
 * the finish button and the five rating stars to onClickHandler. The unbinder keeps its own
 * references to the clicked views so that unbind can later detach their listeners and clear the
 * fragment's fields. unbind can run only once for each bind.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingCompletedFragment$$ViewBinder<T extends BookingCompletedFragment> implements ViewBinder<T> {
  /**
   * source goes to the Finder unchanged, and the returned unbinder is the only handle for clearing
   * these bindings later.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BookingCompletedFragment> implements Unbinder {
    protected T target;

    /**
     * These six fields hold the views that got click listeners, so unbind can still reach them
     * after the fragment's own fields are cleared.
     */
    private View bttFinishBookingView;

    private View ratingText1View;

    private View ratingText2View;

    private View ratingText3View;

    private View ratingText4View;

    private View ratingText5View;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from source, and the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.bttFinishBooking, "field 'bttFinishBooking' and method 'onClickHandler'");
      target.bttFinishBooking = (CustomButton) finder.castView(view, R.id.bttFinishBooking, "field 'bttFinishBooking'");
      bttFinishBookingView = view;
      // Every listener here and below forwards to the same onClickHandler, which tells the finish
      // button from a star by the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      target.mTopScreenSegment = finder.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
      target.mBottomScreenSegment = finder.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
      target.mBookingCompletedScreen = finder.findRequiredView(source, R.id.booking_completed_screen, "field 'mBookingCompletedScreen'");
      target.mPassengerComments = finder.findRequiredViewAsType(source, R.id.txtPassengerComments, "field 'mPassengerComments'", EditText.class);
      // The star views only get listeners at this point; their field binding happens once, as a
      // list, further down.
      view = finder.findRequiredView(source, R.id.ratingText1, "method 'onClickHandler'");
      ratingText1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ratingText2, "method 'onClickHandler'");
      ratingText2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ratingText3, "method 'onClickHandler'");
      ratingText3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ratingText4, "method 'onClickHandler'");
      ratingText4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ratingText5, "method 'onClickHandler'");
      ratingText5View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHandler(p0);
        }
      });
      // The list order ratingText1 to ratingText5 fixes each star's index. onViewCreated tags star
      // i with i, so a click on the third star (tag 2) fills indices 0 to 2 and empties 3 and 4.
      target.mRatingText = Utils.listOf(
          (CustomTextView) finder.findRequiredView(source, R.id.ratingText1, "field 'mRatingText'"),
          (CustomTextView) finder.findRequiredView(source, R.id.ratingText2, "field 'mRatingText'"),
          (CustomTextView) finder.findRequiredView(source, R.id.ratingText3, "field 'mRatingText'"),
          (CustomTextView) finder.findRequiredView(source, R.id.ratingText4, "field 'mRatingText'"),
          (CustomTextView) finder.findRequiredView(source, R.id.ratingText5, "field 'mRatingText'"));
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of dereferencing view fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fragment fields drops its references to the view hierarchy being torn down.
      target.bttFinishBooking = null;
      target.mTopScreenSegment = null;
      target.mBottomScreenSegment = null;
      target.mBookingCompletedScreen = null;
      target.mPassengerComments = null;
      target.mRatingText = null;

      // Removing the listeners stops late clicks from reaching onClickHandler after unbinding.
      bttFinishBookingView.setOnClickListener(null);
      bttFinishBookingView = null;
      ratingText1View.setOnClickListener(null);
      ratingText1View = null;
      ratingText2View.setOnClickListener(null);
      ratingText2View = null;
      ratingText3View.setOnClickListener(null);
      ratingText3View = null;
      ratingText4View.setOnClickListener(null);
      ratingText4View = null;
      ratingText5View.setOnClickListener(null);
      ratingText5View = null;

      // Nulling target marks this unbinder as used, which the check at the top of unbind depends
      // on.
      this.target = null;
    }
  }
}

/*
 * Wires a BookingDetailsFragment to its inflated layout using ButterKnife. bind builds an
 * InnerUnbinder, and its constructor does the work: it looks up each required view by resource id,
 * casts it to the field's type and stores it on the fragment. It also gives four buttons debounced
 * click listeners that all call onLocationItemClicked, and copies one dimension and several
 * strings from Resources into fragment fields. The unbinder keeps the target and the four
 * clickable views so that unbind can clear the view fields, detach the listeners and then drop the
 * target. A second unbind call throws.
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
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class BookingDetailsFragment$$ViewBinder<T extends BookingDetailsFragment> implements ViewBinder<T> {
  /**
   * Resources come from the finder's context for the source, so the constructor can read the
   * dimension and strings without a separate lookup. The caller must keep the returned Unbinder
   * and call it when the view goes away.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  /**
   * Holds the fragment it bound, and must hold it until unbind runs; a null target marks the
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends BookingDetailsFragment> implements Unbinder {
    protected T target;

    /**
     * These four views are kept only so unbind can remove their click listeners. bttCall has no
     * matching fragment field, so bttCallView is the only reference to that button here.
     */
    private View bttTrackView;
    private View bttCancelBookingView;
    private View bttReleaseBookingView;
    private View bttCallView;

    /**
     * Each findRequiredView call fails if the id is absent from the source layout, and its
     * description string names the field or method in the error. Binding therefore either
     * completes fully or stops at the first missing view.
     */
    protected InnerUnbinder(T target, Finder finder, Object source, Resources res) {
      this.target = target;

      target.mRootView = finder.findRequiredView(source, R.id.booking_details_screen, "field 'mRootView'");
      target.mTopFrame = finder.findRequiredView(source, R.id.topframe, "field 'mTopFrame'");
      target.mTxtJobAText = finder.findRequiredViewAsType(source, R.id.job_a_text, "field 'mTxtJobAText'", CustomTextView.class);
      target.mTxtJobBText = finder.findRequiredViewAsType(source, R.id.job_b_text, "field 'mTxtJobBText'", CustomTextView.class);
      target.mMainContainer = finder.findRequiredView(source, R.id.mainContainer, "field 'mMainContainer'");
      target.mVehicleCapabilityContainer = finder.findRequiredView(source, R.id.vehicleCapabilitiesContainer, "field 'mVehicleCapabilityContainer'");
      target.mDriverImageContainer = finder.findRequiredView(source, R.id.driverImageContainer, "field 'mDriverImageContainer'");
      target.mDriverImage = finder.findRequiredViewAsType(source, R.id.imgDriverPicture, "field 'mDriverImage'", ImageView.class);
      target.mDriveIconUnknown = finder.findRequiredViewAsType(source, R.id.txtDriverIconUnknown, "field 'mDriveIconUnknown'", TextView.class);
      // The local view is reused for each button. It is found once, cast separately with castView
      // so that a wrong widget type is reported against the field, stored for unbind, and then
      // given its listener.
      View view = finder.findRequiredView(source, R.id.bttTrack, "field 'mBttTrackBooking' and method 'onLocationItemClicked'");
      target.mBttTrackBooking = (CustomButton) finder.castView(view, R.id.bttTrack, "field 'mBttTrackBooking'");
      bttTrackView = view;
      // DebouncingOnClickListener collapses rapid repeated taps into one doClick. The anonymous
      // listener captures target, so the view holds a reference to the fragment until unbind
      // clears the listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onLocationItemClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.bttCancelBooking, "field 'mBttCancelBooking' and method 'onLocationItemClicked'");
      target.mBttCancelBooking = (CustomButton) finder.castView(view, R.id.bttCancelBooking, "field 'mBttCancelBooking'");
      bttCancelBookingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onLocationItemClicked(clickedView);
        }
      });
      target.mTxtPaymentType = finder.findRequiredViewAsType(source, R.id.txtPaymentType, "field 'mTxtPaymentType'", CustomTextView.class);
      target.mTxtOperator = finder.findRequiredViewAsType(source, R.id.txtOperator, "field 'mTxtOperator'", CustomTextView.class);
      target.mTxtStatus = finder.findRequiredViewAsType(source, R.id.txtStatus, "field 'mTxtStatus'", CustomTextView.class);
      target.mTxtCurrency = finder.findRequiredViewAsType(source, R.id.txtCurrency, "field 'mTxtCurrency'", CustomTextView.class);
      target.mTxtFareTotal = finder.findRequiredViewAsType(source, R.id.txtFareTotalTop, "field 'mTxtFareTotal'", TextView.class);
      target.mTxtBookingReference = finder.findRequiredViewAsType(source, R.id.txtBookingReferenceTop, "field 'mTxtBookingReference'", TextView.class);
      target.mTxtBookingStatus = finder.findRequiredViewAsType(source, R.id.txtBookingStatusTop, "field 'mTxtBookingStatus'", TextView.class);
      target.mTxtStatusMessage = finder.findRequiredViewAsType(source, R.id.txtStatusMessageText, "field 'mTxtStatusMessage'", TextView.class);
      target.mTaxiCarImage = finder.findRequiredViewAsType(source, R.id.carImage, "field 'mTaxiCarImage'", ImageView.class);
      target.mTxtPassengerCount = finder.findRequiredViewAsType(source, R.id.txtPassgenerCount, "field 'mTxtPassengerCount'", CustomTextView.class);
      target.mTxtDriverName = finder.findRequiredViewAsType(source, R.id.txtDriverName, "field 'mTxtDriverName'", TextView.class);
      target.mTxtVehicleMake = finder.findRequiredViewAsType(source, R.id.txtVehicleMake, "field 'mTxtVehicleMake'", TextView.class);
      target.mTxtVehicleModel = finder.findRequiredViewAsType(source, R.id.txtVehicleModel, "field 'mTxtVehicleModel'", TextView.class);
      target.mTxtTimeOfJourney = finder.findRequiredViewAsType(source, R.id.txtTimeOfJourney, "field 'mTxtTimeOfJourney'", TextView.class);
      target.mTxtInstructions = finder.findRequiredViewAsType(source, R.id.txtInstructions, "field 'mTxtInstructions'", TextView.class);
      target.mRlInstructions = finder.findRequiredView(source, R.id.rlInstructions, "field 'mRlInstructions'");
      view = finder.findRequiredView(source, R.id.bttReleaseBooking, "field 'mBttReleaseBooking' and method 'onLocationItemClicked'");
      target.mBttReleaseBooking = (CustomButton) finder.castView(view, R.id.bttReleaseBooking, "field 'mBttReleaseBooking'");
      bttReleaseBookingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onLocationItemClicked(clickedView);
        }
      });
      // The call button is bound only for its click, which is why the description mentions the
      // method and no field is assigned.
      view = finder.findRequiredView(source, R.id.bttCall, "method 'onLocationItemClicked'");
      bttCallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onLocationItemClicked(clickedView);
        }
      });
      // Resource values are read once, at bind time. getDimensionPixelSize converts the dimension
      // to whole pixels, so the fragment receives an int.
      target.mBottomPadding = res.getDimensionPixelSize(R.dimen.booking_details_map_padding_bottom);
      target.SCREEN_TITLE = res.getString(R.string.booking_details_screen_title);
      target.BOOKED_STATUS_ACTIVE = res.getString(R.string.booking_details_status_active);
      target.BOOKED_STATUS_CANCELED = res.getString(R.string.booking_details_cancelled);
      target.BOOKED_STATUS_DISPATCHED = res.getString(R.string.booking_details_status_dispatched);
      target.PASSENGER_ON_BOARD = res.getString(R.string.booking_details_status_pob);
      target.BOOKED_STATUS_COMPLETED = res.getString(R.string.booking_details_status_completed);
      target.BOOKED_MESSAGE_CANCELLED = res.getString(R.string.booking_details_status_message_cancelled);
      target.BOOKED_MESSAGE_OUTSIDE = res.getString(R.string.booking_details_status_message_outside);
      target.BOOKED_MESSAGE_DISPATCH_SHORTLY = res.getString(R.string.booking_details_status_message_dispatched_shortly);
      target.BOOKED_MESSAGE_DISPATCHED = res.getString(R.string.booking_details_status_message_dispatched);
      target.BOOKED_MESSAGE_COMPLETED = res.getString(R.string.booking_details_status_message_completed);
    }

    /**
     * Reverses the constructor's view bindings and must run at most once per bind.
     */
    @Override public void unbind() {
      T target = this.target;
      // Guards against a second call: the target is nulled at the end, so calling again lands
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only view fields are cleared. mBottomPadding and the string fields keep their values after
      // unbind.
      target.mRootView = null;
      target.mTopFrame = null;
      target.mTxtJobAText = null;
      target.mTxtJobBText = null;
      target.mMainContainer = null;
      target.mVehicleCapabilityContainer = null;
      target.mDriverImageContainer = null;
      target.mDriverImage = null;
      target.mDriveIconUnknown = null;
      target.mBttTrackBooking = null;
      target.mBttCancelBooking = null;
      target.mTxtPaymentType = null;
      target.mTxtOperator = null;
      target.mTxtStatus = null;
      target.mTxtCurrency = null;
      target.mTxtFareTotal = null;
      target.mTxtBookingReference = null;
      target.mTxtBookingStatus = null;
      target.mTxtStatusMessage = null;
      target.mTaxiCarImage = null;
      target.mTxtPassengerCount = null;
      target.mTxtDriverName = null;
      target.mTxtVehicleMake = null;
      target.mTxtVehicleModel = null;
      target.mTxtTimeOfJourney = null;
      target.mTxtInstructions = null;
      target.mRlInstructions = null;
      target.mBttReleaseBooking = null;

      // Removing each listener breaks the path from the view to the fragment through the captured
      // target, so the fragment can be released even if the views live longer.
      bttTrackView.setOnClickListener(null);
      bttTrackView = null;
      bttCancelBookingView.setOnClickListener(null);
      bttCancelBookingView = null;
      bttReleaseBookingView.setOnClickListener(null);
      bttReleaseBookingView = null;
      bttCallView.setOnClickListener(null);
      bttCallView = null;

      // Clearing target last makes any later unbind throw at the guard above.
      this.target = null;
    }
  }
}

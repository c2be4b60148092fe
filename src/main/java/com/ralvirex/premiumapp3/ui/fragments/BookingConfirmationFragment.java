/*
 * Shows the details of a booking just made and returns to the root screen on Done or on removal.
 * show packs the booking into the arguments under a key. onViewCreated formats the details string
 * from that booking and appends the pickup message when there is one.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Utility;

/**
 * The booking just made: its reference, pickup, time, price and the pickup message. Done or back
 * returns to the main map.
 */
@InjectLayout(R.layout.booking_confirmation_screen)
public class BookingConfirmationFragment extends BaseFragment
{
    public static final String FRAGMENT_TAG = BookingConfirmationFragment.class.getSimpleName();
    /**
     * Argument key for the booking parcel.
     */
    private static final String BOOKING = "BOOKING";

    @BindView(R.id.txtConfirmationDetails)
    public CustomTextView txtConfirmationDetails;
    @BindView(R.id.bttConfirmationDone)
    public CustomButton bttConfirmationDone;

    public static void show(PresentationController presentationController, BookingContent booking)
    {
        Debug.info();
        Bundle args = new Bundle(1);
        args.putParcelable(BOOKING, booking);

        BookingConfirmationFragment fragment = new BookingConfirmationFragment();
        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Read from the arguments for each view, so the text is rebuilt whenever the view is
        // recreated.
        BookingContent booking = mParameters.getParcelable(BOOKING);

        // The string resource takes four values in order: the short reference, the first line of
        // the pickup address, the friendly pickup date and the formatted price.
        String details = getString(R.string.booking_confirmation_details, booking.getBookingReferenceShort(),
                booking.getFromAddress().getAddressFirstLine(), Utility.getFriendlyDate(booking.getLocalPickupDate()),
                booking.getFormattedPrice());
        // With no pickup message the text ends after the resource; otherwise the message follows
        // after a blank line.
        if (booking.getPickupMessage() != null)
        {
            details = details + "\n\n" + booking.getPickupMessage();
        }
        txtConfirmationDetails.setText(details);
    }

    @OnClick(R.id.bttConfirmationDone)
    public void onDoneClicked(View view)
    {
        // Goes to the root fragment instead of popping once, so the booking screens below are left
        // as well.
        mPresentationController.popToRootFragment();
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
    {
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    /**
     * The booking is made: back leaves the booking screens for the main map.
     */
    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        mPresentationController.popToRootFragment();
        return null;
    }
}

/*
 * Lets the user choose the booking's pickup time and writes it into the booking fragment. show
 * passes the current choice as a serializable Calendar argument. onViewCreated loads that date, or
 * the current time, into the pickers, and onClickHandler builds the result and pops the screen. A
 * null result stands for pickup now.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;

import java.util.Calendar;

/**
 * The pickup time of the booking: now, or the date and time chosen, handed back to the booking
 * screen.
 */
@InjectLayout(R.layout.select_pickup_date_screen)
public class SelectPickupDateFragment extends BaseFragment
{
    public static final String FRAGMENT_TAG = SelectPickupDateFragment.class.getSimpleName();
    private static final String PICKUP_DATE = "PICKUP_DATE";

    @BindView(R.id.bttPickupNow)
    public CustomButton bttPickupNow;
    @BindView(R.id.datePickupDate)
    public DatePicker datePickupDate;
    @BindView(R.id.timePickupTime)
    public TimePicker timePickupTime;
    @BindView(R.id.bttSetPickupDate)
    public CustomButton bttSetPickupDate;

    public static void show(PresentationController presentationController, Calendar selectedPickupDate)
    {
        Debug.info();
        Bundle args = new Bundle(1);
        // The Calendar may be null; onViewCreated then falls back to the current time.
        args.putSerializable(PICKUP_DATE, selectedPickupDate);

        SelectPickupDateFragment fragment = new SelectPickupDateFragment();
        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }

    /**
     * Starts from the booking's pickup date, or from now.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Calendar pickupDate = (Calendar) mParameters.getSerializable(PICKUP_DATE);
        if (pickupDate == null)
        {
            pickupDate = Calendar.getInstance();
        }
        // Calendar.MONTH and DatePicker both count months from 0, so the month passes through
        // without adjustment.
        datePickupDate.updateDate(pickupDate.get(Calendar.YEAR), pickupDate.get(Calendar.MONTH), pickupDate.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY runs from 0 to 23, which matches the 24-hour picker set here.
        timePickupTime.setIs24HourView(true);
        timePickupTime.setCurrentHour(pickupDate.get(Calendar.HOUR_OF_DAY));
        timePickupTime.setCurrentMinute(pickupDate.get(Calendar.MINUTE));
    }

    @OnClick({R.id.bttPickupNow, R.id.bttSetPickupDate})
    public void onClickHandler(View view)
    {
        // Stays null for the Pickup Now button, and null is what the booking fragment receives.
        Calendar pickupDate = null;
        if (view.getId() == R.id.bttSetPickupDate)
        {
            pickupDate = Calendar.getInstance();
            // The result takes the picked date, hour and minute, with seconds set to 0; picking
            // 14:05 gives 14:05:00 on the chosen day.
            pickupDate.set(datePickupDate.getYear(), datePickupDate.getMonth(), datePickupDate.getDayOfMonth(),
                    timePickupTime.getCurrentHour(), timePickupTime.getCurrentMinute(), 0);
        }
        ((BookingFragment) mPresentationController.findFragmentById(BookingFragment.FRAGMENT_TAG)).setPickupDate(pickupDate);
        // The booking fragment, found by tag and cast directly, already holds the new date when
        // this screen pops.
        mPresentationController.popBackstack();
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

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        // Pops the top entry directly; the null return means there is no transaction for the
        // caller.
        fragmentManager.popBackStack();
        return null;
    }
}

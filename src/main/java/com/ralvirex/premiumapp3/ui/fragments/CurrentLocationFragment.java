package com.ralvirex.premiumapp3.ui.fragments;

import android.location.Address;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * The main screen over the map: the pickup address of the pin (tap to edit it), the search for a
 * pickup, the vehicle type shown on the map, and the way on to the destination and the booking.
 */
@InjectLayout(R.layout.current_location_screen)
public class CurrentLocationFragment extends BaseFragment
{
    /**
     * The root screen: its tag and back stack name are the name PresentationController pops back to.
     */
    public static final String FRAGMENT_TAG = PresentationController.ScreenSets.CURRENT_LOCATION_SCREEN.toString();

    /**
     * Index into the vehicle specifications of the settings; the map asks for and draws this type.
     */
    private static int mShownVehicleIndex = 0;

    @BindView(R.id.txtPickupAddress)
    public CustomTextView txtPickupAddress;
    @BindView(R.id.bttSearch)
    public CustomButton bttSearch;
    @BindView(R.id.bttVehicleType)
    public CustomButton bttVehicleType;
    @BindView(R.id.bttSetDestination)
    public CustomButton bttSetDestination;

    private Address mPickupAddress;
    private ETADetails mETADetails;

    public static void show(PresentationController presentationController)
    {
        Debug.info();
        presentationController.showFragment(new CurrentLocationFragment());
    }

    public static int getShownVehicleIndex()
    {
        return mShownVehicleIndex;
    }

    public ETADetails getETADetails()
    {
        return mETADetails;
    }

    /**
     * The average ETA in seconds of the vehicles near the pin, -1 before any answered.
     */
    public int getPublishedETA()
    {
        return (mETADetails == null) ? -1 : mETADetails.getAverageETAInSeconds();
    }

    @OnClick({R.id.txtPickupAddress, R.id.bttSearch, R.id.bttVehicleType, R.id.bttSetDestination})
    public void onClickHandler(View view)
    {
        switch (view.getId())
        {
            case R.id.txtPickupAddress:
                if (mPickupAddress != null)
                {
                    mPresentationController.showEditAddressScreen(mPickupAddress);
                }
                break;
            case R.id.bttSearch:
                mPresentationController.showSearch();
                break;
            case R.id.bttVehicleType:
                mShownVehicleIndex = (mShownVehicleIndex + 1) % Settings.getInstance().getVehicleSpecifications().size();
                showVehicleType();
                new EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP();
                break;
            case R.id.bttSetDestination:
                if (mPickupAddress != null)
                {
                    mPresentationController.showAddDestinationScreen(mPickupAddress);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(Settings.getInstance().getAppTitle());
        showPickupAddress();
        showVehicleType();

        if (getChildFragmentManager().findFragmentByTag(MyLocation.FRAGMENT_TAG) == null)
        {
            getChildFragmentManager().beginTransaction().add(R.id.myLocationFrame, new MyLocation(), MyLocation.FRAGMENT_TAG).commit();
        }
    }

    private void showPickupAddress()
    {
        if (txtPickupAddress != null && mPickupAddress != null)
        {
            txtPickupAddress.setText(mPickupAddress.getAddressLine(0));
        }
    }

    private void showVehicleType()
    {
        bttVehicleType.setText(Settings.getInstance().getVehicleSpecifications().get(mShownVehicleIndex).getName());
    }

    /**
     * The address of the pin, or a pickup address typed in; it becomes the last pickup address.
     */
    @Subscribe
    public void handleAddressAvailable(EVENT_ADDRESS_AVAILABLE event)
    {
        List<Address> addresses = event.getAddresses();
        if (addresses != null && addresses.size() > 0)
        {
            mPickupAddress = addresses.get(0);
            new EVENT_PICKUP_ADDRESS(mPickupAddress);
            showPickupAddress();
        }
    }

    /**
     * The last pickup address, produced on registering: the one chosen from a list or edited while
     * this screen was away.
     */
    @Subscribe
    public void handlePickupAddress(EVENT_PICKUP_ADDRESS event)
    {
        if (EVENT_PICKUP_ADDRESS.getPickupAddress() != null)
        {
            mPickupAddress = EVENT_PICKUP_ADDRESS.getPickupAddress();
            showPickupAddress();
        }
    }

    @Subscribe
    public void handleGetVehicleMarkersResponse(EVENT_GET_VEHICLE_MARKERS_RESPONSE event)
    {
        mETADetails = event.getETADetails();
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
     * The root screen stays; a back press here finishes the activity.
     */
    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        return null;
    }
}

/*
 * Lets the user pick an address for either the pickup or a booking's destination. show packs the
 * mode and the pickup into the arguments, and onCreate reads them and asks ProcessingService for
 * the recent and popular addresses. onViewCreated puts one adapter over each DataManagement list
 * and keys each adapter by an event name so DataManagement can refresh it. Typing three or more
 * characters starts a name lookup through LocationClient. Tapping a row either posts the pickup
 * and returns, or opens the booking screen with the chosen destination.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.location.Address;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_REFRESH_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_AIRPORTS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_GET_POPULAR_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE_MANUAL;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_DESTINATION_ADDRESSES;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.DataManagement;
import com.ralvirex.premiumapp3.ui.adapters.SearchAirportsListAdapter;
import com.ralvirex.premiumapp3.ui.adapters.SearchListAdapter;
import com.ralvirex.premiumapp3.ui.adapters.ViewHolderItemBase;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.google.android.gms.maps.model.LatLng;

/**
 * Chooses the pickup (from the search button) or the destination (on to the booking): addresses
 * found for the typed text, the recent and popular addresses and, for a pickup, the airports.
 */
@InjectLayout(R.layout.add_address_screen)
public class AddAddressFragment extends BaseFragment
{
    /**
     * Used as the back-stack entry name and as the fragment tag in getFragmentTransaction.
     */
    public static final String FRAGMENT_TAG = AddAddressFragment.class.getSimpleName();
    /**
     * Argument keys written by show and read back in onCreate.
     */
    private static final String PICKUP = "PICKUP";
    private static final String PICKUP_ADDRESS = "PICKUP_ADDRESS";
    /**
     * Shorter texts are not looked up.
     */
    private static final int MINIMUM_SEARCH_LENGTH = 3;

    @BindView(R.id.txtSearchAddress)
    public EditText txtSearchAddress;
    @BindView(R.id.lstSearchResults)
    public ListView lstSearchResults;
    @BindView(R.id.lstRecent)
    public ListView lstRecent;
    @BindView(R.id.lstPopular)
    public ListView lstPopular;
    @BindView(R.id.lstAirports)
    public ListView lstAirports;
    @BindView(R.id.airportsSection)
    public View mAirportsSection;

    /**
     * True when choosing the pickup; false for the destination of a booking from mPickupAddress.
     */
    private boolean mPickup;
    /**
     * The pickup a destination is being chosen for; it is passed on to the name lookup and to the
     * booking screen.
     */
    private Address mPickupAddress;
    /**
     * Holds the four address lists the adapters show; it is created per fragment instance and
     * released in onDestroy.
     */
    private DataManagement mDataManagement;

    public static void show(PresentationController presentationController, boolean pickup, Address pickupAddress)
    {
        Debug.info();
        AddAddressFragment fragment = new AddAddressFragment();
        Bundle args = new Bundle(2);
        args.putBoolean(PICKUP, pickup);
        args.putParcelable(PICKUP_ADDRESS, pickupAddress);
        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mParameters holds the arguments only after BaseFragment.onCreate has run, so these reads
        // must come after super.
        mPickup = mParameters.getBoolean(PICKUP);
        mPickupAddress = mParameters.getParcelable(PICKUP_ADDRESS);
        mDataManagement = new DataManagement();

        // Requested once per fragment instance rather than per view, so a recreated view does not
        // ask again.
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_RECENT_DESTINATION_ADDRESSES_REQUEST);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_POPULAR_ADDRESSES_REQUEST);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Each adapter is built over the list object DataManagement keeps, and the unique id lets
        // onAddressClicked tell which list a row belongs to.
        SearchListAdapter searchAdapter = new SearchListAdapter(getContext(), mDataManagement.getMergedAddressList(), DataManagement.UNIQUE_ID_ADDRESS_LIST);
        SearchListAdapter recentAdapter = new SearchListAdapter(getContext(), mDataManagement.getRecentAddressList(), DataManagement.UNIQUE_ID_RECENT_LIST);
        SearchListAdapter popularAdapter = new SearchListAdapter(getContext(), mDataManagement.getPopularAddressList(), DataManagement.UNIQUE_ID_POPULAR_LIST);
        SearchAirportsListAdapter airportsAdapter = new SearchAirportsListAdapter(getContext(), mDataManagement.getAirportList(), DataManagement.UNIQUE_ID_AIRPORTS_LIST);

        lstSearchResults.setAdapter(searchAdapter);
        lstRecent.setAdapter(recentAdapter);
        lstPopular.setAdapter(popularAdapter);
        lstAirports.setAdapter(airportsAdapter);

        // The event's simple class name is the key: calling updateMappedAdapters with the same
        // name refreshes that adapter, as the search watcher does for the search list.
        mDataManagement.setMapping(EVENT_ADDRESS_PLACE_REFRESH_REQUEST.class.getSimpleName(), searchAdapter)
                .setMapping(EVENT_RECENT_DESTINATION_ADDRESSES.class.getSimpleName(), recentAdapter)
                .setMapping(EVENT_GET_POPULAR_ADDRESSES_RESPONSE.class.getSimpleName(), popularAdapter)
                .setMapping(EVENT_AIRPORTS_UPDATED.class.getSimpleName(), airportsAdapter);

        // Airports are offered only when choosing a pickup.
        mAirportsSection.setVisibility(mPickup ? View.VISIBLE : View.GONE);
        // The watcher is added to each new view's EditText, and the old one goes away with its
        // view.
        txtSearchAddress.addTextChangedListener(mSearchWatcher);
        txtSearchAddress.requestFocus();
    }

    /**
     * Each text long enough is looked up around the current location (pickup) or the pickup
     * (destination); the answers fill the search list through DataManagement.
     */
    private TextWatcher mSearchWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // For example, "ab" is ignored while "abc" is looked up; deleting back below three
            // characters leaves the last results in place.
            if (s.length() >= MINIMUM_SEARCH_LENGTH)
            {
                // Old results are dropped and the search list is refreshed before the new lookup,
                // so rows from the previous text do not stay on screen while waiting.
                mDataManagement.clearDynamicAddresses();
                mDataManagement.updateMappedAdapters(EVENT_ADDRESS_PLACE_REFRESH_REQUEST.class.getSimpleName());
                LocationClient.getInstance().requestAddressListByName(s.toString(), mPickup, mPickupAddress);
            }
        }
    };

    /**
     * A row of any list: an airport is looked up by its name, an address is the choice.
     */
    @OnItemClick({R.id.lstSearchResults, R.id.lstRecent, R.id.lstPopular, R.id.lstAirports})
    public void onAddressClicked(View row)
    {
        // The row's tag is its view holder, which knows both the row's position and the id of the
        // list it sits in.
        ViewHolderItemBase holder = (ViewHolderItemBase) row.getTag();
        int position = holder.getParameterCellPosition(row);
        Address address;

        switch (holder.getUniqueTag(row))
        {
            case DataManagement.UNIQUE_ID_AIRPORTS_LIST:
                // Setting the text fires the search watcher, so an airport name of three or more
                // characters is looked up and its places come into the search list to be chosen
                // from.
                txtSearchAddress.setText(mDataManagement.getAirportList().get(position).getAirport());
                return;
            case DataManagement.UNIQUE_ID_RECENT_LIST:
                address = mDataManagement.getRecentAddressList().get(position);
                break;
            case DataManagement.UNIQUE_ID_POPULAR_LIST:
                address = mDataManagement.getPopularAddressList().get(position);
                break;
            // The search results list, and any id not matched above, fall through to the merged
            // address list.
            default:
                address = mDataManagement.getMergedAddressList().get(position);
                break;
        }
        if (!address.hasLatitude())
        {
            // a place whose coordinates are still being looked up
            return;
        }

        if (mPickup)
        {
            // the main screen takes the last pickup address when it comes back; the map moves there
            mBus.post(new EVENT_PICKUP_ADDRESS(address));
            new EVENT_MAP_MOVE_MANUAL(true, new LatLng(address.getLatitude(), address.getLongitude()));
            mPresentationController.popBackstack();
        }
        else
        {
            // The main screen is looked up by its tag so its current ETA data can be handed to the
            // booking.
            CurrentLocationFragment mainScreen = (CurrentLocationFragment) mPresentationController.findFragmentById(CurrentLocationFragment.FRAGMENT_TAG);
            // The flight argument is null, so the booking screen starts without a flight and can
            // set one for an airport pickup.
            mPresentationController.showBookingScreen(mPickupAddress, address, CurrentLocationFragment.getShownVehicleIndex(),
                    mainScreen.getETADetails(), mainScreen.getPublishedETA(), null);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Hidden before super, because BaseFragment.onDestroyView unbinds the views and nulls
        // txtSearchAddress.
        mPresentationController.hideKeyboard(txtSearchAddress);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // Released here rather than with the view, matching its creation in onCreate.
        mDataManagement.destroy();
        super.onDestroy();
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
        // Replacing the container and adding to the back stack under the tag lets popBackstack in
        // onAddressClicked, or the back key, return to the screen this one replaced.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        // Pops this screen itself and returns null, so the caller has no transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }
}

/*
 * Shows the user's bookings in a ListView whose ArrayAdapter wraps the mBookings list directly.
 * onViewCreated builds the adapter, sets the empty view and asks ServiceAPI for the list. Each
 * EVENT_UI_BOOKING_LIST_UPDATED delivered to handleBookingListUpdated refills mBookings from the
 * stored UserProfile and redraws the rows. A tapped row's position indexes the same list to pick
 * the booking to open. The screen replaces fragment_container on the back stack under its class
 * name, and removing it pops that stack.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnItemClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bookings in UserProfile.getBookingListSortedPriority order (active first); a row opens
 * the booking's details.
 */
@InjectLayout(R.layout.booking_list_screen)
public class BookingListFragment extends BaseFragment {

    /**
     * Serves as both the back-stack entry name and the fragment tag, so pops by name find this
     * screen.
     */
    private static final String FRAGMENT_TAG = BookingListFragment.class.getSimpleName();

    @BindView(R.id.lstBookingList)
    public ListView mBookingListView;
    @BindView(R.id.txtBookingListEmpty)
    public TextView mTxtEmpty;
    @BindString(R.string.booking_list_screen_title)
    public String SCREEN_TITLE;

    /**
     * ArrayAdapter keeps this exact list object as its data, so the list is refilled in place and
     * never reassigned.
     */
    private List<BookingContent> mBookings = new ArrayList<>();
    private ArrayAdapter<BookingContent> mAdapter;

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnItemClick(R.id.lstBookingList)
    public void onBookingClicked(int position) {
        Debug.info("position = " + position);
        // The position indexes mBookings directly because the adapter shows that list in the same
        // order; tapping the third row opens mBookings.get(2).
        mPresentationController.showBookingDetailsScreen(mBookings.get(position));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onViewCreated(view, savedInstanceState);

        // row: pickup address, then pickup time and status
        mAdapter = new ArrayAdapter<BookingContent>(view.getContext(), R.layout.booking_list_row, mBookings) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row the ListView offers and inflates a new one only when
                // none is given.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.booking_list_row, parent, false);
                BookingContent booking = getItem(position);
                ((TextView) row.findViewById(R.id.row_item1)).setText(booking.getFromAddress().getAddressFirstLine());
                ((TextView) row.findViewById(R.id.row_item2)).setText(getString(R.string.booking_list_row_details,
                        Utility.getFriendlyDate(booking.getLocalPickupDate()), BookingStatus.getStatusAsString(booking.getBookingStatus())));
                return row;
            }
        };
        mBookingListView.setAdapter(mAdapter);
        // While the adapter is empty, the ListView hides itself and shows mTxtEmpty instead.
        mBookingListView.setEmptyView(mTxtEmpty);

        // the cached list comes at once from Prefs' producer, the server's as it answers
        ServiceAPI.sendGetAppBookingListRequestForUser();
    }

    @Subscribe
    public void handleBookingListUpdated(EVENT_UI_BOOKING_LIST_UPDATED event) {
        Debug.info();
        // Clear and addAll keep the adapter's list reference valid; assigning a new list would
        // leave the adapter showing the old one.
        mBookings.clear();
        mBookings.addAll(UserProfile.loadUserProfile().getBookingListSortedPriority());
        // Without this call the ListView keeps drawing the previous rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackKeyPressed() {
        // the back key pops this screen, even after a screen above it asked for a manual pop
        mPresentationController.setAutoPopBackStack();
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The fragment goes on the back stack under FRAGMENT_TAG, so a back press or a pop
        // restores whatever screen it replaced.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Pops the back stack here and returns null, so no transaction is left for the caller to
        // commit.
        fragmentManager.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        // Each call shows a new instance, with an empty list until the next update event arrives.
        presentationController.showFragment(new BookingListFragment());
    }
}

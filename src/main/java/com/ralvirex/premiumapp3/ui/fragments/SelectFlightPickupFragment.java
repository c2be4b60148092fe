/*
 * Finds the flight to meet at an airport in two steps, each driven by a server response.
 * onViewCreated reads the airport code and name from the arguments that show sets, takes the
 * pickup day from the booking fragment, builds empty list adapters and asks for airlines. Each
 * edit of the search field asks again with its text. The two @Subscribe handlers replace mAirlines
 * and mFlights together with their adapters, so a list position indexes the matching object.
 * Picking an airline requests its flights into the airport on that day, and picking a flight
 * stores it in the booking fragment and pops this screen.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_AIRLINES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_FLIGHTS_RESPONSE;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.GetAirlines;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The flight to meet for an airport pickup: the airlines arriving on the pickup day, then that
 * airline's flights into the airport; the flight chosen is handed back to the booking screen.
 */
@InjectLayout(R.layout.select_flight_pickup_screen)
public class SelectFlightPickupFragment extends BaseFragment
{
    public static final String FRAGMENT_TAG = SelectFlightPickupFragment.class.getSimpleName();
    private static final String AIRPORT_CODE = "AIRPORT_CODE";
    private static final String AIRPORT_NAME = "AIRPORT_NAME";

    @BindView(R.id.txtFlightAirport)
    public CustomTextView txtFlightAirport;
    @BindView(R.id.txtAirlineSearch)
    public EditText txtAirlineSearch;
    @BindView(R.id.lstAirlines)
    public ListView lstAirlines;
    @BindView(R.id.lstFlights)
    public ListView lstFlights;

    /**
     * Set in onViewCreated and reused for every airline and flight request, so all lists refer to
     * one pickup day.
     */
    private String mAirportCode;
    private Calendar mPickupDate;
    /**
     * Kept in the same order as the rows of mAirlinesAdapter; onAirlineClicked relies on that to
     * map a row to an airline code.
     */
    private List<GetAirlines.Airline> mAirlines = new ArrayList<>();
    private List<FlightDetails> mFlights = new ArrayList<>();
    private ArrayAdapter<String> mAirlinesAdapter;
    private ArrayAdapter<String> mFlightsAdapter;

    public static void show(PresentationController presentationController, String airportCode, String airportName)
    {
        Debug.info();
        Bundle args = new Bundle(2);
        args.putString(AIRPORT_CODE, airportCode);
        args.putString(AIRPORT_NAME, airportName);

        SelectFlightPickupFragment fragment = new SelectFlightPickupFragment();
        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }

    private BookingFragment getBookingFragment()
    {
        // Callers use the result without a null check, so the booking fragment must be found under
        // its tag whenever this screen acts on it.
        return (BookingFragment) mPresentationController.findFragmentById(BookingFragment.FRAGMENT_TAG);
    }

    /**
     * The flights of the booking's pickup day, today for a pickup now.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mAirportCode = mParameters.getString(AIRPORT_CODE);
        // A null date from the booking is replaced by a fresh Calendar at the current moment.
        mPickupDate = getBookingFragment().getPickupDate();
        if (mPickupDate == null)
        {
            mPickupDate = Calendar.getInstance();
        }

        txtFlightAirport.setText(mParameters.getString(AIRPORT_NAME));
        mAirlinesAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        mFlightsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        lstAirlines.setAdapter(mAirlinesAdapter);
        lstFlights.setAdapter(mFlightsAdapter);
        txtAirlineSearch.addTextChangedListener(mAirlineSearchWatcher);

        // The first request sends an empty search text; later requests come from
        // mAirlineSearchWatcher.
        ServiceAPI.sendGetAirlinesRequest("", mPickupDate);
    }

    private TextWatcher mAirlineSearchWatcher = new TextWatcher()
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
            // Every change to the field sends a new request with the field's whole text, and the
            // response replaces the list rather than adding to it.
            ServiceAPI.sendGetAirlinesRequest(s.toString(), mPickupDate);
        }
    };

    @Subscribe
    public void handleAirlines(EVENT_GET_AIRLINES_RESPONSE event)
    {
        // Both lists are cleared before filling, so a response with no airlines leaves the list
        // empty. With airlines A and B, mAirlines becomes [A, B] and the adapter shows their names
        // in rows 0 and 1.
        mAirlines.clear();
        mAirlinesAdapter.clear();
        if (event.getAirlines() != null)
        {
            mAirlines.addAll(event.getAirlines());
            for (GetAirlines.Airline airline : mAirlines)
            {
                mAirlinesAdapter.add(airline.name);
            }
        }
    }

    @OnItemClick(R.id.lstAirlines)
    public void onAirlineClicked(int position)
    {
        // The row index maps straight into mAirlines. The flights request carries this screen's
        // airport code, the airline's code and the pickup day.
        ServiceAPI.sendGetFlightsByAirportAndAirlineRequest(mAirportCode, mAirlines.get(position).code, mPickupDate);
    }

    @Subscribe
    public void handleFlights(EVENT_GET_FLIGHTS_RESPONSE event)
    {
        mFlights.clear();
        mFlightsAdapter.clear();
        if (event.getFlights() != null)
        {
            mFlights.addAll(event.getFlights());
            for (FlightDetails flight : mFlights)
            {
                // Each row is the select_flight_flight string filled with the flight number and
                // the arrival time, in mFlights order.
                mFlightsAdapter.add(getString(R.string.select_flight_flight, flight.flightNumber, flight.arrivalDateTime));
            }
        }
    }

    @OnItemClick(R.id.lstFlights)
    public void onFlightClicked(int position)
    {
        // The chosen FlightDetails object itself is handed to the booking fragment, and the
        // keyboard is closed from the search field before popping back.
        getBookingFragment().setFlight(mFlights.get(position));
        mPresentationController.hideKeyboard(txtAirlineSearch);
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
        // Pops the top entry directly and returns null instead of a transaction.
        fragmentManager.popBackStack();
        return null;
    }
}

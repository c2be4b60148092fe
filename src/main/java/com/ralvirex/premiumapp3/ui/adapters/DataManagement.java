/*
 * Keeps the address, place, geocoded, recent, popular, airport and point-of-interest lists that
 * the search screens show, filling them from event bus messages and telling the registered
 * adapters to redraw. Adapters are attached per event through setMapping, keyed by an event class
 * simple name, and updateMappedAdapters notifies every adapter under that key. Address, place and
 * geocode results do not notify directly: each posts a refresh to the Handler, which sorts by
 * distance, rebuilds the merged list and then notifies the adapters under the refresh-request key.
 * The getters hand out the live lists, which are cleared and refilled in place, so adapters built
 * on them see each update once notified.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_REFRESH_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_AIRPORTS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_POPULAR_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_DESTINATION_ADDRESSES;
import com.ralvirex.premiumapp3.feed.POIAddress;
import com.ralvirex.premiumapp3.utils.Airport;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManagement {

    /**
     * getAddressString switches on these tags; UNIQUE_ID_AIRPORTS_LIST has no case there and
     * yields an empty string.
     */
    public static final String UNIQUE_ID_POI_LIST = "POI_LIST";
    public static final String UNIQUE_ID_ADDRESS_LIST = "ADDRESS_LIST";
    public static final String UNIQUE_ID_RECENT_LIST = "RECENT_LIST";
    public static final String UNIQUE_ID_AIRPORTS_LIST = "AIRPORTS_LIST";
    public static final String UNIQUE_ID_POPULAR_LIST = "POPULAR_LIST";

    private static final int REFRESH_LIST_INTERVAL = 1000; // Delay before a held-off refresh, in ms
    private static final int EVENT_HOLD_OFF_REFRESH = 99; // Message id for a list refresh

    /**
     * Addresses from EVENT_ADDRESS_AVAILABLE; sorted by distance on each refresh and placed first
     * in the merged list.
     */
    private List<Address> mAddressList = new ArrayList<>();
    /**
     * Geocoded query results; added last to the merged list and never sorted.
     */
    private List<Address> mGeoAddressList = new ArrayList<>();
    private List<Address> mRecentAddressList = new ArrayList<>();
    private List<Address> mPopularAddressList = new ArrayList<>();
    /**
     * Place results; sorted by distance and placed between the address and geocode entries in the
     * merged list.
     */
    private List<Address> mPlacesList = new ArrayList<>();
    private List<Airport> mAirportList = new ArrayList<>();
    private List<POIAddress> mPOIAddressList = new ArrayList<>();
    private List<Address> mMergedAddressList = new ArrayList<>();

    /**
     * Event class simple name to the adapters redrawn when that event's data changes; setMapping
     * replaces the whole list for a key.
     */
    private Map<String, List<BaseAdapter>> mAdapterMap;
    private boolean mRegistered = false;

    /**
     * Handler that sorts the address lists by distance and rebuilds the merged list
     */
    private Handler mHandler = new Handler(){
        // Built without a Looper, the Handler is tied to the thread that constructs
        // DataManagement, so the sorting and adapter notification below run on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_HOLD_OFF_REFRESH:
                    Debug.info("performing hold off request : items = " + mGeoAddressList.size());
                    // The auto location is read once per refresh, so both sorts measure from the
                    // same origin.
                    final Location myLocation = LocationClient.getInstance().getAutoLocation();

                    /**
                     * Sort the mAddressList
                     */
                    Collections.sort(mAddressList, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // Ascending by metres from myLocation: an address 500 m away sorts
                            // before one 1200 m away, so the nearest entries head the list.
                            return Float.compare(myLocation.distanceTo(LocationAddress.getLocation((Address)lhs)), myLocation.distanceTo(LocationAddress.getLocation((Address)rhs)));
                        }
                    });

                    /**
                     * Sort the mPlacesList
                     */
                    Collections.sort(mPlacesList, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return Float.compare(myLocation.distanceTo(LocationAddress.getLocation((Address)lhs)), myLocation.distanceTo(LocationAddress.getLocation((Address)rhs)));
                        }
                    });

                    // Rebuilt only after both sorts, so the merged list takes the new order.
                    reloadMergedAddressList();
                    break;
                default:
                    break;
            }
        }
    };

    public DataManagement() {

        mAdapterMap = new HashMap<>();
        // Subscribes this instance, so the @Subscribe methods below start receiving events;
        // destroy must be called to undo it.
        ApplicationInstance.mBus.register(this, afterRegister);
    }

    public void destroy() {

        // Stops further events; the lists and adapter map keep their current contents.
        ApplicationInstance.mBus.unregister(this);
        mRegistered = false;
    }

    public List<Address> getMergedAddressList() {

        return mMergedAddressList;
    }

    public List<Address> getRecentAddressList() {
        return mRecentAddressList;
    }

    public List<Address> getPopularAddressList() {
        return mPopularAddressList;
    }

    public List<Airport> getAirportList() {
        return mAirportList;
    }

    public List<POIAddress> getPOIAddressList() {

        return mPOIAddressList;
    }

    private String addressToString(final POIAddress addr) {

        return addr.getFirstLine() + addr.getSecondLine();
    }

    /**
     * Lines are joined with no separator: "10 High St" and "Leeds" give "10 High StLeeds".
     */
    private String addressToString(final Address addr) {

        // A missing second line adds nothing.
        return addr.getAddressLine(0) + ((addr.getAddressLine(1) != null) ? addr.getAddressLine(1) : "");
    }

    /**
     * Clear all the GEO addresses and address place lists
     */
    public void clearDynamicAddresses() {

        Debug.info();
        // Recent, popular, airport and POI lists are kept; only the search-driven lists are
        // emptied, and no adapter is notified here.
        mAddressList.clear();
        mPlacesList.clear();
        mGeoAddressList.clear();
        mMergedAddressList.clear();
    }

    /**
     * Get a string for the address list and index
     *
     * @param dataSource
     *            - [in] data source type, one of the "UNIQUE_ID_XXX_LIST" constant strings
     * @param row
     *            - [item] data source row
     * @return Address as a concatenated string
     */
    public String getAddressString(String dataSource, int row) {

        String retVal = "";

        // Row indexes the list behind the tag, so an index outside it makes List.get throw
        // IndexOutOfBoundsException; an unknown tag or the airports tag returns the empty string.
        switch (dataSource) {
            case UNIQUE_ID_ADDRESS_LIST:
                // The address-list tag reads the merged list, the same order the merged adapters
                // display.
                retVal = addressToString(mMergedAddressList.get(row));
                break;

            case UNIQUE_ID_RECENT_LIST:
                retVal = addressToString(mRecentAddressList.get(row));
                break;

            case UNIQUE_ID_POI_LIST:
                retVal = addressToString(mPOIAddressList.get(row));
                break;

            case UNIQUE_ID_POPULAR_LIST:
                retVal = addressToString(mPopularAddressList.get(row));
                break;

            default:
                break;
        }

        return retVal;
    }

    public void updateMappedAdapters(String event) {
        Debug.info();

        // A key with no mapping, or with an empty one, notifies nothing.
        List<BaseAdapter> adapters = mAdapterMap.get(event);
        if (adapters != null && adapters.size() > 0) {
            for (BaseAdapter adapter : adapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Recreate List of place addresses to be displayed in the search list.
     **/
    private void reloadMergedAddressList() {

        Debug.info();
        // Merged order is addresses, then places, then geocoded results: 2 addresses, 3 places and
        // 1 geocode give 6 rows with the geocode last.
        mMergedAddressList.clear();
        mMergedAddressList.addAll(mAddressList);
        mMergedAddressList.addAll(mPlacesList);
        mMergedAddressList.addAll(mGeoAddressList);

        LocationClient.getInstance().getRealLocation();

        Debug.info(" mergedlistcount = " + mMergedAddressList.size());
        // Adapters mapped to the refresh-request name are the ones redrawn for merged list
        // changes.
        updateMappedAdapters(EVENT_ADDRESS_PLACE_REFRESH_REQUEST.class.getSimpleName());
    }

    @Subscribe
    public void handlePlaceAddressRefreshRequest(EVENT_ADDRESS_PLACE_REFRESH_REQUEST event) {

        Debug.info();
        // With no refresh queued it posts one at once; if one is already waiting, another follows
        // after REFRESH_LIST_INTERVAL, so a burst of results still ends with a refresh that sees
        // the latest data.
        if (!mHandler.hasMessages(EVENT_HOLD_OFF_REFRESH)){
            mHandler.sendEmptyMessage(EVENT_HOLD_OFF_REFRESH);
        }else{
            mHandler.sendEmptyMessageDelayed(EVENT_HOLD_OFF_REFRESH, REFRESH_LIST_INTERVAL);
        }
    }

    @Subscribe
    public void handleGetAddressByQueryResponse(EVENT_GET_ADDRESS_BY_QUERY_RESPONSE event) {
        Debug.info();

        List<Address> addressesToAdd = event.getAddresses();

        // A null or empty result keeps the previous geocoded list rather than blanking it.
        if (addressesToAdd != null && addressesToAdd.size() > 0) {
            mGeoAddressList.clear();
            mGeoAddressList.addAll(addressesToAdd);
            Debug.info("geo address list count = " + mGeoAddressList.size());

            // The refresh handler does not read its event argument, so null is passed.
            handlePlaceAddressRefreshRequest(null);
        }
    }

    /**
     * Store the location addresses in the address store and refresh the list
     */
    @Subscribe
    public void handleAddressesAvailable(EVENT_ADDRESS_AVAILABLE event) {
        Debug.info();

        List<Address> addressesToAdd = event.getAddresses();

        if (addressesToAdd != null && addressesToAdd.size() > 0) {

            mAddressList.clear();
            mAddressList.addAll(addressesToAdd);

            handlePlaceAddressRefreshRequest(null);
        }
    }

    /**
     * Store the place addresses in the address store and refresh the list
     */
    @Subscribe
    public void handlePlaceAddressAvailable(EVENT_ADDRESS_PLACE_AVAILABLE event) {
        Debug.info();

        // Unlike the address handler, this replaces the list even when the new one is empty.
        mPlacesList.clear();
        mPlacesList.addAll(event.getAddresses());

        handlePlaceAddressRefreshRequest(null);
    }

    public DataManagement setMapping(String eventClassName, BaseAdapter ... adapter) {

        Debug.info();
        // The adapters are copied into a new list, so later changes to the caller's array leave
        // the mapping alone; returning this allows chained calls.
        List<BaseAdapter> adapters = new ArrayList<>();
        for (int i = 0; i < adapter.length; i++) {
            adapters.add(adapter[i]);
        }
        mAdapterMap.put(eventClassName, adapters);

        return this;
    }

    @Subscribe
    public void handleNearestAddresses(EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE event) {
        Debug.info();

        mPOIAddressList.clear();
        mPOIAddressList.addAll(event.getPOIAddresses());

        // POI data is shown in the order received and notified directly, without the held-off
        // refresh.
        updateMappedAdapters(EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE.class.getSimpleName());
    }

    @Subscribe
    public void handleRecentAddressesAvailable(EVENT_RECENT_DESTINATION_ADDRESSES recent_locations) {
        Debug.info();

        mRecentAddressList.clear();
        mRecentAddressList.addAll(recent_locations.getAddresses());

        // Recent destinations are ordered nearest first from the real location, whereas the merged
        // list uses the auto location.
        final Location myLocation = LocationClient.getInstance().getRealLocation();

        /**
         * Sort the list
         */
        Collections.sort(mRecentAddressList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return Float.compare(myLocation.distanceTo(LocationAddress.getLocation((Address)lhs)), myLocation.distanceTo(LocationAddress.getLocation((Address)rhs)));
            }
        });

        updateMappedAdapters(EVENT_RECENT_DESTINATION_ADDRESSES.class.getSimpleName());
    }

    @Subscribe
    public void handlePopularAddressesAvailable(EVENT_GET_POPULAR_ADDRESSES_RESPONSE popular_addresses_response) {

        // Popular addresses keep the order the response gives.
        mPopularAddressList.clear();
        mPopularAddressList.addAll(popular_addresses_response.getAddresses());
        updateMappedAdapters(EVENT_GET_POPULAR_ADDRESSES_RESPONSE.class.getSimpleName());
    }

    @Subscribe
    public void handleAirportsUpdated(EVENT_AIRPORTS_UPDATED event) {
        // Rebuilt from the pickup airport map in its key iteration order.
        mAirportList.clear();
        if (event.getPickupAirports() != null) {
            for (String key : event.getPickupAirports().keySet()) {
                mAirportList.add(new Airport(event.getPickupAirports().get(key), key));
            }
        }
        updateMappedAdapters(EVENT_AIRPORTS_UPDATED.class.getSimpleName());
    }

    /**
     * Marks this instance as registered once the event bus registration has completed.
     */
    Runnable afterRegister = new Runnable() {
        @Override
        public void run() {
            mRegistered = true;
        }
    };
}

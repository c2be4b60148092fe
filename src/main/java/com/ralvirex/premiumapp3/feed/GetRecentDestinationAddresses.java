/*
 * Holds the GetAppRecents answer and turns its POIAddress list into android Address objects. No
 * download is started here; getRecentLocations reads the last stored result back from Prefs and
 * converts it through getAddresses, and the AcknowledgementInterface methods give the acknowledge
 * message and a success event wrapping the payload.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetAppRecents request (LocationAddress.performGetRecentDestinationAddresses):
 * the destinations of the user's bookings.
 */
public class GetRecentDestinationAddresses extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer lacks GetAppRecentsResult; getEventTypeSuccess passes it on unchecked.
     */
    @SerializedName("GetAppRecentsResult")
    public GetRecentDestinationAddressesResult payload;

    public static class GetRecentDestinationAddressesResult extends BaseResult
    {
        @SerializedName("Content")
        public List<POIAddress> content;

        /**
         * A new list on each call, one Address per POIAddress in the same order; content must not
         * be null, or the for loop throws NullPointerException.
         */
        public List<Address> getAddresses()
        {
            List<Address> addresses = new ArrayList<>();
            for (POIAddress poiAddress : content)
            {
                addresses.add(poiAddress.getPOIAsAddress());
            }
            return addresses;
        }
    }

    public static class MetaData extends BaseClass.MetaData
    {
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_RECENT_DESTINATION_ADDRESSES_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_RECENT_DESTINATION_ADDRESSES_CANCELLED;
    }

    /**
     * The recent addresses Prefs keeps (none before the first answer).
     */
    public static List<Address> getRecentLocations()
    {
        GetRecentDestinationAddressesResult recents = Prefs.getInstance(ApplicationInstance.getContext()).getRecentLocations();
        // With nothing stored, returns a fresh empty list, so callers can iterate without a null
        // check.
        return (recents == null) ? new ArrayList<Address>() : recents.getAddresses();
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        // No timeout message is defined for this request.
        return null;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        return new EVENT_RECENT_ADDRESSES_RESPONSE(payload);
    }

    @Override
    public Object getEventTypeError()
    {
        return null;
    }

    @Override
    public Object getEventTypeTimeout()
    {
        return null;
    }

    public static MessageTypes.InternalMessages getCancelled()
    {
        return MetaData.CANCELLATION;
    }

    public static Bundle getDefaults(Bundle parameters)
    {
        // Only defaults and the token; this class defines no MetaData.URL for the request.
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }
}

/*
 * Looks up addresses matching a text query near a point and reports the outcome to a
 * CompleteInterface. performDownload sends a copy of the caller's parameters, with the app version
 * and secure token added by this class's own getDefaults, on the internet download pool. A
 * successful parse goes to complete, a 408 to timeout, anything else to error, and cancellation
 * reports the CANCELLATION message. The success event is built from the payload's POI addresses
 * converted to addresses.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppGetAddressesByQuery request: the addresses matching a text near a point.
 */
public class GetAddressByQuery extends BaseClass implements AcknowledgementInterface
{
    @SerializedName("AppGetAddressesByQueryResult")
    public GetAddressByQueryResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Parameter keys the caller puts into the Bundle: the search text and the point it is
         * near.
         */
        public static final String QUERY     = "query";
        public static final String LATITUDE  = "latitude";
        public static final String LONGITUDE = "longitude";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_CANCELLED;
        public static final String URL = Utility.getUri("AppGetAddressesByQuery");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        return MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Dereferences payload, so it is only valid on a result for which isSuccess holds.
        return new EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(payload.getPOIAddressesAsAddresses());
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

    public boolean isSuccess()
    {
        // Requires the payload, its status info, a successful status and the content, in that
        // order; a missing content list fails even when the status is successful.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetAddressByQuery> retVal = new Tasks.DownloadJSON<GetAddressByQuery>()
        {
            @Override
            protected void onPostExecute(GetAddressByQuery result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // Only a 408 counts as a timeout. A 200 response with a failed status goes to
                    // error.
                    if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    {
                        completeInterface.timeout(result);
                    }
                    else
                    {
                        completeInterface.error(result);
                    }
                }
            }

            @Override
            protected void onCancelled(GetAddressByQuery result)
            {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        // Calls this class's getDefaults, which adds the token as well as the app version.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetAddressByQuery.class, getDefaults(parameters)));
        return retVal;
    }

    /**
     * Hides BaseClass.getDefaults for calls through this class: the copy gets the app version and
     * then the secure token.
     */
    public static Bundle getDefaults(Bundle parameters)
    {
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }
}

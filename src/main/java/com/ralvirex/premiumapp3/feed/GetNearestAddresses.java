/*
 * Runs the AppGetNearestAddresses download and turns its answer into callbacks and events.
 * performDownload adds the defaults and the token to the caller's Bundle, runs a
 * Tasks.DownloadJSON on the internet download pool and hands the parsed object to one
 * CompleteInterface callback. Through AcknowledgementInterface a result names its acknowledge and
 * timeout messages and builds a success event from the payload's content; error and timeout build
 * no event.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppGetNearestAddresses request: the points of interest nearest a point.
 */
public class GetNearestAddresses extends BaseClass implements AcknowledgementInterface
{
    /**
     * Gson fills this from the answer's AppGetNearestAddressesResult member; it stays null when
     * that member is missing, which isSuccess tests first.
     */
    @SerializedName("AppGetNearestAddressesResult")
    public GetAddressByQueryResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle keys under which the caller puts the point to search around.
         */
        public static final String LATITUDE  = "latitude";
        public static final String LONGITUDE = "longitude";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_CANCELLED;
        /**
         * Built once, when MetaData is first loaded.
         */
        public static final String URL = Utility.getUri("AppGetNearestAddresses");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        return MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Reads payload.content with no null check, so call it only on a result that passed
        // isSuccess.
        return new EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE(payload.content);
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
        // The tests run left to right and stop at the first false, so a missing payload or info
        // gives false instead of a NullPointerException; content is required too, because the
        // success event reads it.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetNearestAddresses> retVal = new Tasks.DownloadJSON<GetNearestAddresses>()
        {
            @Override
            protected void onPostExecute(GetNearestAddresses result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // HTTP_CLIENT_TIMEOUT is 408: a 408 with a null result calls timeout(null),
                    // while a 500, or a 200 whose answer reported failure, calls error.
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
            protected void onCancelled(GetNearestAddresses result)
            {
                Debug.info();
                // The callback gets this class's cancellation message, not the partial result.
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        // The task is returned so the caller can cancel it, which then lands in onCancelled.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetNearestAddresses.class, getDefaults(parameters)));
        return retVal;
    }

    public static Bundle getDefaults(Bundle parameters)
    {
        // Defaults first, then the token added to the Bundle that step returns.
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }
}

/*
 * Runs the AppGetPopularAddresses download and wraps its answer for callers. performDownload adds
 * the defaults and the token, runs the request on the internet download pool and calls one
 * CompleteInterface method per outcome. The acknowledgement and cancellation messages are both
 * null here, so getAcknowledgement returns null and a cancelled task passes null to cancelled.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_POPULAR_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppGetPopularAddresses request: the addresses most booked.
 */
public class GetPopularAddresses extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer lacks AppGetPopularAddressesResult; isSuccess checks this before
     * anything reads it.
     */
    @SerializedName("AppGetPopularAddressesResult")
    public AppGetPopularAddressesResult payload;

    public static class MetaData extends BaseClass.MetaData
    {

        /**
         * Both null: this request defines no acknowledge or cancelled message of its own.
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("AppGetPopularAddresses");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        return null;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Wraps the whole payload; nothing here checks isSuccess first, so the event can be built
        // around a failed or null payload.
        return new EVENT_GET_POPULAR_ADDRESSES_RESPONSE(payload);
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
        // Short-circuit order keeps payload.isSuccess() from running on a null payload; a null
        // content list also fails.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetPopularAddresses> retVal = new Tasks.DownloadJSON<GetPopularAddresses>()
        {
            @Override
            protected void onPostExecute(GetPopularAddresses result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // A 408 with no usable answer goes to timeout; any other failure, including a
                    // null result on another code, goes to error.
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
            protected void onCancelled(GetPopularAddresses result)
            {
                Debug.info();
                super.onCancelled(result);
                // getCancelled returns null here, so the callback receives null.
                completeInterface.cancelled(getCancelled());
            }
        };

        // The task runs on the shared internet download pool given here, not on the AsyncTask
        // default executor.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetPopularAddresses.class, getDefaults(parameters)));
        return retVal;
    }

    public static Bundle getDefaults(Bundle parameters)
    {
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }
}

/*
 * Describes the JSON answer of the airline search and runs the download that fetches it.
 * performDownload builds a DownloadJSON task and runs it on the internet download pool with the
 * GetAirlines URL, this class and the parameters after BaseClass.getDefaults. It returns the task
 * so the caller can cancel it. Gson fills payload from the GetAirlinesResult object, and
 * onPostExecute routes the parsed instance to complete or error on the CompleteInterface. A
 * successful instance turns its airline list into an EVENT_GET_AIRLINES_RESPONSE through
 * getEventTypeSuccess.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_AIRLINES_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the GetAirlines request: the airlines whose code or name matches the search text,
 * with flights on the given day (yyyy-MM-dd) in the given direction (2 = arrivals).
 */
public class GetAirlines extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer had no GetAirlinesResult object; isSuccess checks this before anything
     * else reads it.
     */
    @SerializedName("GetAirlinesResult") public AirlinesResult payload;

    public static class AirlinesResult extends BaseResult
    {
        @SerializedName("Content")
        public List<Airline> content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Keys under which callers put the search parameters in the Bundle handed to
         * performDownload.
         */
        public static final String SEARCH_TEXT = "searchText";
        public static final String DATE_TIME   = "dateTime";
        public static final String DIRECTION   = "direction";

        /**
         * Null, so getAcknowledgement and getCancelled return null for this request, and a
         * cancelled download calls cancelled(null).
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("GetAirlines");
    }

    public static class Airline
    {
        @SerializedName("Code")
        public String code;

        @SerializedName("Name")
        public String name;
    }

    public boolean isSuccess()
    {
        // The checks short-circuit, so a missing payload or info gives false instead of a
        // NullPointerException; BaseResult.isSuccess gives the final verdict.
        return (payload != null) && (payload.info != null) && payload.isSuccess();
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
        // Reads payload.content directly, so it needs a non-null payload; the list itself may
        // still be null when the answer had no Content.
        return new EVENT_GET_AIRLINES_RESPONSE(payload.content);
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

    /**
     * A successful answer goes to complete; anything else goes to error with the result, which is
     * null when no answer parsed.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetAirlines> retVal = new Tasks.DownloadJSON<GetAirlines>()
        {
            @Override
            protected void onPostExecute(GetAirlines result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetAirlines result)
            {
                Debug.info();
                // The base cancellation handling runs before the listener is told.
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetAirlines.class, BaseClass.getDefaults(parameters)));
        return retVal;
    }
}

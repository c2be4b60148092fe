/*
 * Describes the answer listing one airline's flights at one airport and runs its download.
 * performDownload sends the parameters from getDefaults, without a token, to the
 * GetFlightsByAirportAndAirline URL on the internet download pool. It returns the task.
 * onPostExecute hands a successful instance to complete and anything else to error.
 * getEventTypeSuccess wraps the flight list in an EVENT_GET_FLIGHTS_RESPONSE.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_FLIGHTS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the GetFlightsByAirportAndAirline request: the flights of an airline at an airport
 * on the given day (yyyy-MM-dd) in the given direction (2 = arrivals).
 */
public class GetFlightsByAirportAndAirline extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer had no GetFlightsByAirportAndAirlineResult object; isSuccess guards
     * every reader.
     */
    @SerializedName("GetFlightsByAirportAndAirlineResult") public FlightsResult payload;

    public static class FlightsResult extends BaseResult
    {
        @SerializedName("Content")
        public List<FlightDetails> content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Keys under which callers put the airport, airline, day and direction in the Bundle for
         * performDownload.
         */
        public static final String AIRPORT_CODE = "airportCode";
        public static final String AIRLINE_CODE = "airlineCode";
        public static final String DATE_TIME    = "dateTime";
        public static final String DIRECTION    = "direction";

        /**
         * Null, so getAcknowledgement and getCancelled return null and a cancelled download calls
         * cancelled(null).
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("GetFlightsByAirportAndAirline");
    }

    public boolean isSuccess()
    {
        // A missing payload or info yields false instead of throwing; otherwise
        // BaseResult.isSuccess decides.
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
        // Hands over payload.content unchanged, so payload must be non-null; the list may be null
        // or empty.
        return new EVENT_GET_FLIGHTS_RESPONSE(payload.content);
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
        Tasks.DownloadJSON<GetFlightsByAirportAndAirline> retVal = new Tasks.DownloadJSON<GetFlightsByAirportAndAirline>()
        {
            @Override
            protected void onPostExecute(GetFlightsByAirportAndAirline result, int httpResponseCode)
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
            protected void onCancelled(GetFlightsByAirportAndAirline result)
            {
                Debug.info();
                // The base cancellation handling runs before the listener is told, here with a
                // null message.
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        // Only getDefaults shapes the parameters here, as in GetAirlines.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetFlightsByAirportAndAirline.class, BaseClass.getDefaults(parameters)));
        return retVal;
    }
}

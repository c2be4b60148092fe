/*
 * Describes the answer with a dispatched booking's driver, vehicle and position, and runs its
 * download. performDownload passes the parameters through getDefaults and getToken and sends them
 * to the GetAppCarDetails URL on the internet download pool. On success the listener gets
 * complete. On failure it gets error, and ProcessingService gets a TIMEOUT or ERROR message chosen
 * by the HTTP code. getEventTypeSuccess turns the vehicle content and its ETA in minutes into an
 * EVENT_GET_CAR_DETAILS_RESPONSE.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the GetAppCarDetails request: the driver, vehicle and position of a dispatched
 * booking. A refused answer is sent as GET_CAR_DETAILS_ERROR, a timeout as GET_CAR_DETAILS_TIMEOUT.
 */
public class GetCarDetails extends BaseClass implements AcknowledgementInterface
{
    @SerializedName("GetAppCarDetailsResult") public CarDetailsResult payload;

    public static class CarDetailsResult extends BaseResult
    {
        @SerializedName("Content")
        public VehicleDetails content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle key of the booking whose car details are requested.
         */
        public static final String BOOKING_ID = "bookingId";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_CAR_DETAILS_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_CAR_DETAILS_CANCELLED;
        /**
         * TIMEOUT and ERROR are the messages performDownload sends to ProcessingService when a
         * download fails.
         */
        public static final MessageTypes.InternalMessages TIMEOUT         = MessageTypes.InternalMessages.GET_CAR_DETAILS_TIMEOUT;
        public static final MessageTypes.InternalMessages ERROR           = MessageTypes.InternalMessages.GET_CAR_DETAILS_ERROR;
        public static final String URL = Utility.getUri("GetAppCarDetails");
    }

    public boolean isSuccess()
    {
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
        // The same TIMEOUT message that performDownload sends on a 408.
        return MetaData.TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Minutes are etaSeconds divided by 60, so 180 seconds gives 3. payload.content must be
        // non-null, since it is read twice without a check.
        return new EVENT_GET_CAR_DETAILS_RESPONSE(payload.content, payload.content.etaSeconds / 60);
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
     * null when no answer parsed, and is sent as the TIMEOUT message for a timeout (408), else as ERROR.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetCarDetails> retVal = new Tasks.DownloadJSON<GetCarDetails>()
        {
            @Override
            protected void onPostExecute(GetCarDetails result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                    // The message depends only on the HTTP code, not on whether a result parsed,
                    // and it is sent after error has already been called.
                    if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    {
                        ProcessingService.sendMessage(MetaData.TIMEOUT);
                    }
                    else
                    {
                        ProcessingService.sendMessage(MetaData.ERROR);
                    }
                }
            }

            @Override
            protected void onCancelled(GetCarDetails result)
            {
                Debug.info();
                super.onCancelled(result);
                // Reports GET_CAR_DETAILS_CANCELLED after the base cancellation handling.
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetCarDetails.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

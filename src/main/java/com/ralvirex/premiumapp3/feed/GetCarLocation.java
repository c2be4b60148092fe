/*
 * Describes the answer with the current position and ETA of a booking's vehicle, and runs its
 * download. performDownload passes the parameters through getDefaults and getToken and sends them
 * to the GetAppCarLocation URL on the internet download pool. It returns the task. On success the
 * listener gets complete; on failure it gets error, and a 408 also sends TIMEOUT to
 * ProcessingService. getEventTypeSuccess turns the content and its ETA in minutes into an
 * EVENT_GET_CAR_LOCATION.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the GetAppCarLocation request: the current position and ETA of the vehicle of a
 * booking. The bookingId parameter is a long. A timeout is sent as GET_CAR_LOCATION_TIMEOUT.
 */
public class GetCarLocation extends BaseClass implements AcknowledgementInterface
{
    @SerializedName("GetAppCarLocationResult") public CarLocationResult payload;

    public static class CarLocationResult extends BaseResult
    {
        @SerializedName("Content")
        public VehicleDetails content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle key of the booking whose vehicle is tracked.
         */
        public static final String BOOKING_ID = "bookingId";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_CAR_LOCATION_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_CAR_LOCATION_CANCELLED;
        /**
         * Sent to ProcessingService on a 408 and also returned by getTimeoutMessage.
         */
        public static final MessageTypes.InternalMessages TIMEOUT         = MessageTypes.InternalMessages.GET_CAR_LOCATION_TIMEOUT;
        public static final String URL = Utility.getUri("GetAppCarLocation");
    }

    public boolean isSuccess()
    {
        // Without both payload and info the answer counts as failed; otherwise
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
        return MetaData.TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Divides etaSeconds by 60, so 240 seconds gives 4 minutes. It reads payload.content
        // unchecked, so the content must be present.
        return new EVENT_GET_CAR_LOCATION(payload.content, payload.content.etaSeconds / 60);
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
     * null when no answer parsed, and a timeout (408) is sent as the TIMEOUT message.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetCarLocation> retVal = new Tasks.DownloadJSON<GetCarLocation>()
        {
            @Override
            protected void onPostExecute(GetCarLocation result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                    // Only a 408 sends a message. Other failures reach the listener only through
                    // error, unlike GetCarDetails, which also sends an ERROR message.
                    if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    {
                        ProcessingService.sendMessage(MetaData.TIMEOUT);
                    }
                }
            }

            @Override
            protected void onCancelled(GetCarLocation result)
            {
                Debug.info();
                super.onCancelled(result);
                // Reports GET_CAR_LOCATION_CANCELLED after the base handling.
                completeInterface.cancelled(getCancelled());
            }
        };

        // Per-user request, so the token step is applied on top of the defaults.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetCarLocation.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

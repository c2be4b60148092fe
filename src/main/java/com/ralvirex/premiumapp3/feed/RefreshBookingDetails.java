/*
 * Fetches one booking's current details from AppRefreshBooking and passes them on. performDownload
 * builds its parameters with the class's own getDefaults, runs the request on the internet
 * download pool, and routes the answer by isSuccess and HTTP status to complete, timeout or error
 * on the caller's CompleteInterface. A successful answer becomes an
 * EVENT_REFRESH_BOOKING_DETAILS_RESPONSE carrying the booking content. No acknowledgement,
 * cancellation or timeout message is defined.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_REFRESH_BOOKING_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppRefreshBooking request: the current state of one booking.
 */
public class RefreshBookingDetails extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer lacks AppRefreshBookingResult; isSuccess checks for that.
     */
    @SerializedName("AppRefreshBookingResult")
    public RefreshBookingResult payload;

    public static class RefreshBookingResult extends BaseResult
    {
        @SerializedName("Content")
        public BookingContent content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Parameter key for the booking to refresh.
         */
        public static final String BOOKING_ID = "bookingId";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("AppRefreshBooking");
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
        // Reads payload.content without a check, so it depends on isSuccess having returned true,
        // which requires both the payload and the content to be non-null.
        return new EVENT_REFRESH_BOOKING_DETAILS_RESPONSE(payload.content);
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
        // Unlike the rating and release answers, a missing booking content also counts as failure.
        // That keeps getEventTypeSuccess from wrapping a null booking.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<RefreshBookingDetails> retVal = new Tasks.DownloadJSON<RefreshBookingDetails>()
        {
            @Override
            protected void onPostExecute(RefreshBookingDetails result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // A null result means nothing parsed, so it is checked before isSuccess is called.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // A 408 status goes to timeout rather than error. The result passed on may be
                    // null or a parsed failed answer.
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
            protected void onCancelled(RefreshBookingDetails result)
            {
                Debug.info();
                super.onCancelled(result);
                // CANCELLATION is null, so the caller's cancelled callback receives null.
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, RefreshBookingDetails.class, getDefaults(parameters)));
        return retVal;
    }

    /**
     * Applies BaseClass.getDefaults and then BaseClass.getToken to the caller's bundle;
     * performDownload uses the outcome as its request parameters.
     */
    public static Bundle getDefaults(Bundle parameters)
    {
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }
}

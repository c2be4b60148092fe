/*
 * Sends a booking-cancellation request to the server and wraps the parsed reply. performDownload
 * builds the parameters through getDefaults, starts a Tasks.DownloadJSON task against MetaData.URL
 * and reports the outcome to the caller's CompleteInterface: complete when the payload reports
 * success, error otherwise, and cancelled if the task is cancelled. Of the
 * AcknowledgementInterface methods, only the acknowledgement and success event return values; the
 * timeout and error hooks return null. As a Parcelable, it carries only its payload.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;
import java.net.HttpURLConnection;

public class CancelBooking extends BaseClass
        implements  android.os.Parcelable,
                    AcknowledgementInterface
{
    @SerializedName("AppCancelBookingResult")
    public CancelBookingResult payload;



    public static class MetaData extends BaseClass.MetaData
    {
        public static final String TYPE                 = "type";

        public static final String BOOKING_ID           = "bookingId";
        public static final int    BOOKING_ID_DEFAULT_VALUE = -1;
        public static final String TOKEN                = "token";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT            = MessageTypes.InternalMessages.BOOKING_CANCELLATION_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION               = MessageTypes.InternalMessages.BOOKING_CANCELLATION_REQUEST_CANCELLED;
        /**
         * Resolved once, when MetaData is initialised, from the "AppCancelBooking" name via
         * Utility.getUri.
         */
        public static final String                        URL                        = Utility.getUri("AppCancelBooking");

    }


    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    public Object getEventTypeSuccess()
    {
        return new EVENT_BOOKING_CANCELLATION_RESPONSE(this);
    }

    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        return null;
    }

    public Object getEventTypeError()
    {
        return null;
    }

    public Object getEventTypeTimeout()
    {
        return null;
    }

    static public MessageTypes.InternalMessages getCancelled()
    {
        return MetaData.CANCELLATION;
    }

    static public AsyncTask performDownload(Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<CancelBooking> retVal = new Tasks.DownloadJSON<CancelBooking>()
        {
            /**
             * Invoked once the background processing of doInBackground(Params...) completes.
             * @param result The result of the operation computed by doInBackground(Params...).
             */
            @Override
            protected void onPostExecute(CancelBooking result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);

                // Success needs all three: a parsed result, a non-null payload and a true success
                // flag on its content. A null result or payload takes the error branch.
                if ((result != null) && (result.payload != null) && (result.payload.content.success))
                {
                    completeInterface.complete(result);
                }
                else
                {
                    Debug.info("result is null!!!");
                    // The caller's error callback runs before the timeout or failure handling
                    // below, and it receives result even when that is null.
                    completeInterface.error(result);

                    // An HTTP 408 code sends the timeout notification through ServiceAPI; any
                    // other failing code constructs a failure event from the result instead.
                    if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    { // cancellation request timed out
                        Debug.info(" cancellation request timeout....");

                        ServiceAPI.sendBookingCancellationTimeout(); //  notify that cancellation has timed out
                    }
                    else
                    {
                        new EVENT_BOOKING_CANCELLATION_FAILURE(result);
                    }
                }
            }

            @Override
            protected void onCancelled(CancelBooking result)
            {
                Debug.info();
                super.onCancelled(result);
                // On cancellation the caller receives the BOOKING_CANCELLATION_REQUEST_CANCELLED
                // message, not a result.
                completeInterface.cancelled(getCancelled());
            }


        };

        // The task is started before it is returned, so the caller gets a task that is already
        // running.
        retVal.execute(new ResultType(MetaData.URL, CancelBooking.class, getDefaults(parameters)));
        return retVal;
    }

    static public Bundle getDefaults(Bundle parameters)
    {
        // Base defaults are applied first, then BaseClass.getToken is applied to the resulting
        // bundle.
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }

    //------------------------------------------------------------------------------------------------------------------

    public static final Parcelable.Creator<CancelBooking> CREATOR = new Parcelable.Creator<CancelBooking>()
    {
        @Override
        public CancelBooking createFromParcel(Parcel in)
        {
            return new CancelBooking(in);
        }

        @Override
        public CancelBooking[] newArray(int size)
        {
            return new CancelBooking[size];
        }
    };

    protected CancelBooking(Parcel in) {
        // Mirrors writeToParcel: only the payload is sent, read back with readValue so a null
        // payload survives the round trip.
        payload = (CancelBookingResult) in.readValue(CancelBookingResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(payload);

    }



}

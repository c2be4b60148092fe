/*
 * Describes the answer listing the logged-in user's bookings and runs its download.
 * performDownload passes the parameters through getDefaults and getToken and sends them to the
 * GetAppBookingListForUser URL on the internet download pool. It returns the task. onPostExecute
 * hands a successful instance to complete and anything else to error, and a cancelled task reports
 * GET_APP_BOOKING_LIST_FOR_USER_CANCELLED. getEventTypeSuccess wraps the booking list in an
 * EVENT_BOOKING_LIST_FOR_USER_RESPONSE.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the GetAppBookingListForUser request: every booking of the logged-in user.
 */
public class GetBookingListForUser extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer lacked GetAppBookingListForUserResult; isSuccess tests this first.
     */
    @SerializedName("GetAppBookingListForUserResult") public BookingListResult payload;

    public static class BookingListResult extends BaseResult
    {
        @SerializedName("Content")
        public List<BookingContent> content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_BOOKING_LIST_FOR_USER_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_APP_BOOKING_LIST_FOR_USER_CANCELLED;
        public static final String URL = Utility.getUri("GetAppBookingListForUser");
    }

    public boolean isSuccess()
    {
        // Requires both payload and its info before asking BaseResult.isSuccess, so a half-parsed
        // answer counts as a failure instead of throwing.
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
        // Passes payload.content unchanged, so it needs a non-null payload; the list may be null
        // or empty.
        return new EVENT_BOOKING_LIST_FOR_USER_RESPONSE(payload.content);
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
        Tasks.DownloadJSON<GetBookingListForUser> retVal = new Tasks.DownloadJSON<GetBookingListForUser>()
        {
            @Override
            protected void onPostExecute(GetBookingListForUser result, int httpResponseCode)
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
            protected void onCancelled(GetBookingListForUser result)
            {
                Debug.info();
                // The base handling runs first, then the listener gets this request's cancellation
                // message.
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        // The token step adds the user's credentials to the defaults, as in the other per-user
        // requests here.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetBookingListForUser.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

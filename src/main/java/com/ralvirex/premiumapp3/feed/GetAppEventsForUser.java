/*
 * Describes the answer of the user's event feed, runs its download, and can be written to and
 * rebuilt from a Parcel. performDownload passes the parameters through getDefaults and then
 * getToken, and sends them to the GetAppEventsForUser URL on the internet download pool.
 * onPostExecute routes the parsed instance to complete, error or cancelled. Readers use getEvents
 * and getLastEvent, which both read payload.appEventsForUser. The Parcelable part writes and reads
 * back only payload, and CREATOR builds instances through the Parcel constructor.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetAppEventsForUser request: the logged-in user's events after lastEvent, and
 * the newest event's marker. It travels in the acknowledgement's payload, so it is Parcelable.
 */
public class GetAppEventsForUser extends BaseClass implements AcknowledgementInterface, Parcelable
{
    @SerializedName("GetAppEventsForUserResult") public GetAppEventsForUserResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle key of the marker after which events are requested; getLastEvent returns the
         * marker the server sends back.
         */
        public static final String LAST_EVENT = "lastEvent";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_EVENTS_FOR_USER_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_APP_EVENTS_FOR_USER_CANCELLED;
        public static final String URL = Utility.getUri("GetAppEventsForUser");
    }

    public List<AppEvent> getEvents()
    {
        // Returns a fresh empty list when the events object or its list is absent, so callers can
        // loop without null checks. payload itself must be non-null, since it is dereferenced
        // unchecked.
        return ((payload.appEventsForUser == null) || (payload.appEventsForUser.events == null))
                ? new ArrayList<AppEvent>() : payload.appEventsForUser.events;
    }

    public long getLastEvent()
    {
        // Gives -1 when the answer had no events object, otherwise the server's lastEvent value;
        // payload must be non-null here too.
        return (payload.appEventsForUser == null) ? -1 : payload.appEventsForUser.lastEvent;
    }

    public boolean isSuccess()
    {
        // False for a missing payload or info, so no NullPointerException reaches the caller;
        // otherwise BaseResult.isSuccess decides.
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
        // Null, unlike GetAirlines and GetBookingListForUser, which wrap their content in an event
        // object.
        return null;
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

    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetAppEventsForUser> retVal = new Tasks.DownloadJSON<GetAppEventsForUser>()
        {
            @Override
            protected void onPostExecute(GetAppEventsForUser result, int httpResponseCode)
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
            protected void onCancelled(GetAppEventsForUser result)
            {
                Debug.info();
                super.onCancelled(result);
                // Sends GET_APP_EVENTS_FOR_USER_CANCELLED after the base cancellation handling.
                completeInterface.cancelled(getCancelled());
            }
        };

        // Unlike GetAirlines, the defaults also pass through getToken before they are sent.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetAppEventsForUser.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }

    //------------------------------------------------------------------------------------------------------------------

    public static final Parcelable.Creator<GetAppEventsForUser> CREATOR = new Parcelable.Creator<GetAppEventsForUser>()
    {
        @Override
        public GetAppEventsForUser createFromParcel(Parcel in)
        {
            return new GetAppEventsForUser(in);
        }

        @Override
        public GetAppEventsForUser[] newArray(int size)
        {
            return new GetAppEventsForUser[size];
        }
    };

    protected GetAppEventsForUser(Parcel in)
    {
        // readValue needs the payload class's loader to rebuild the object. It must mirror the
        // single writeValue in writeToParcel, so both sides change together.
        payload = (GetAppEventsForUserResult) in.readValue(GetAppEventsForUserResult.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes nothing but payload; any other field would be lost in the copy.
        dest.writeValue(payload);
    }
}

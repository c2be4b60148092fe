/*
 * Describes the answer listing operator coverage, runs its download, and can be written to and
 * rebuilt from a Parcel. performDownload sends the parameters from getDefaults to the
 * AppGetCabXOperatorCoverage URL on the internet download pool. onPostExecute picks one of three
 * paths: complete for a success, timeout for an HTTP 408, and error otherwise. Only the content
 * list crosses a Parcel: writeToParcel writes it and the Parcel constructor reads it into a fresh
 * payload with CabXCoverageElement.CREATOR. Unlike the other requests here, the timeout message
 * comes from getTimeoutMessage without a MetaData constant.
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
import java.net.HttpURLConnection;

/**
 * Response of the AppGetCabXOperatorCoverage request: the operators' coverage circles, kept by
 * Prefs and drawn by the about screen. Parcelable so the acknowledgement can carry it.
 */
public class GetCabXOperatorCoverage extends BaseClass implements AcknowledgementInterface, Parcelable
{
    /**
     * Null when the answer had no AppGetCabXOperatorCoverageResult object; isSuccess checks it
     * first.
     */
    @SerializedName("AppGetCabXOperatorCoverageResult")
    public CoverageResult payload;

    public static class CoverageResult extends BaseResult
    {
        @SerializedName("Content")
        public List<CabXCoverageElement> content;
    }

    protected GetCabXOperatorCoverage(Parcel in)
    {
        // Both the payload and its list are created here, because readTypedList fills an existing
        // list and cannot make one. Other BaseResult fields keep whatever CoverageResult's
        // constructor gives them.
        payload = new CoverageResult();
        payload.content = new ArrayList<>();
        in.readTypedList(payload.content, CabXCoverageElement.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes only the content list, in the form the Parcel constructor reads back; the
        // server's status info is not carried.
        dest.writeTypedList(payload.content);
    }

    public static final Parcelable.Creator<GetCabXOperatorCoverage> CREATOR = new Parcelable.Creator<GetCabXOperatorCoverage>()
    {
        @Override
        public GetCabXOperatorCoverage createFromParcel(Parcel in)
        {
            return new GetCabXOperatorCoverage(in);
        }

        @Override
        public GetCabXOperatorCoverage[] newArray(int size)
        {
            return new GetCabXOperatorCoverage[size];
        }
    };

    public static class MetaData extends BaseClass.MetaData
    {
        public static final String COVERAGE = "cabXOperatorCoverage";     // Bundle key of the acknowledgement's result

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_CANCELLED;
        public static final String URL = Utility.getUri("AppGetCabXOperatorCoverage");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        // The timeout message is not kept in MetaData, unlike ACKNOWLEDGEMENT and CANCELLATION.
        return MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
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

    public boolean isSuccess()
    {
        // Also demands a content list, so an answer that succeeds without Content goes to timeout
        // or error instead of complete.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetCabXOperatorCoverage> retVal = new Tasks.DownloadJSON<GetCabXOperatorCoverage>()
        {
            @Override
            protected void onPostExecute(GetCabXOperatorCoverage result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                {
                    completeInterface.timeout(result);
                }
                else
                {
                    completeInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetCabXOperatorCoverage result)
            {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetCabXOperatorCoverage.class, getDefaults(parameters)));
        return retVal;
    }

    /**
     * Only forwards to BaseClass.getDefaults; performDownload uses it to build the request Bundle,
     * and no token is added.
     */
    public static Bundle getDefaults(Bundle parameters)
    {
        return BaseClass.getDefaults(parameters);
    }
}

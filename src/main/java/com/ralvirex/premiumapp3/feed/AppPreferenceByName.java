package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppGetPreferenceByName request: one named preference and its value (an SVG
 * image, for example).
 */
public class AppPreferenceByName extends BaseClass implements AcknowledgementInterface
{
    @SerializedName("AppGetPreferenceByNameResult")
    public PreferenceByNameResult payload;

    public static class PreferenceByNameResult extends BaseResult
    {
        @SerializedName("Content")
        public Content content;
    }

    public static class Content
    {
        @SerializedName("Name")
        public String name;

        @SerializedName("Value")
        public String value;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        public static final String NAME = "name";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_PREFERENCES_PROGRESS_UPDATE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_APP_PREFERNCES_CANCELLED;
        public static final String URL = Utility.getUri("AppGetPreferenceByName");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        return MessageTypes.InternalMessages.GET_APP_PREFERENCES_TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        return new EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS();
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
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<AppPreferenceByName> retVal = new Tasks.DownloadJSON<AppPreferenceByName>()
        {
            @Override
            protected void onPostExecute(AppPreferenceByName result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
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
            protected void onCancelled(AppPreferenceByName result)
            {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, AppPreferenceByName.class, getDefaults(parameters)));
        return retVal;
    }

    public static Bundle getDefaults(Bundle parameters)
    {
        return BaseClass.getDefaults(parameters);
    }
}

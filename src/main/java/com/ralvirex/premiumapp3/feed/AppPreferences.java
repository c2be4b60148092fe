/*
 * Downloads the app preferences off the UI thread and reports the outcome to a CompleteInterface.
 * performDownload runs a Tasks.DownloadJSON on the internet download pool. It sends the caller's
 * parameters plus the app version, but no token. When the parse is successful, the result goes to
 * complete. On failure it goes to timeout or error, chosen by the HTTP code, and cancelling the
 * task reports the CANCELLATION message. The AcknowledgementInterface methods name the acknowledge
 * and timeout messages; only success has an event, which carries this object.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UPDATED;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.net.HttpURLConnection;

/**
 * Response of the AppGetPreferences request (stage 1): the app's settings and the names of the
 * images stage 2 downloads.
 */
public class AppPreferences extends BaseClass implements AcknowledgementInterface
{
    @SerializedName("AppGetPreferencesResult")
    public AppPreferencesResult payload;

    public static class AppPreferencesResult extends BaseResult
    {
        @SerializedName("Content")
        public Content content;
    }

    public static class Content
    {
        @SerializedName("LastModified")
        public String lastModified;

        @SerializedName("Settings")
        public TranslatedSettings settings;

        /**
         * May be null or empty when the server sends none; isSuccess does not check it.
         */
        @SerializedName("Binaries")                         // Images stage 2 downloads
        public List<ImagePreference> binaries;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        public static final String LAST_MODIFIED = "lastModified";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_PREFERENCES_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_APP_PREFERNCES_CANCELLED;
        /**
         * Built once when MetaData is first loaded, from Utility.getUri.
         */
        public static final String URL = Utility.getUri("AppGetPreferences");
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
        // Builds the updated event from this object. The event classes shown here post themselves
        // on the bus in their constructors.
        return new EVENT_APP_PREFERENCES_UPDATED(this);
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
        // All four checks are needed before the content is used: for example, a parsed answer
        // whose Content is missing counts as a failure even if the server reports success.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<AppPreferences> retVal = new Tasks.DownloadJSON<AppPreferences>()
        {
            @Override
            protected void onPostExecute(AppPreferences result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // Only a 408 response counts as a timeout. Any other code, including 200 with
                    // an unsuccessful body, goes to error.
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
            protected void onCancelled(AppPreferences result)
            {
                Debug.info();
                super.onCancelled(result);
                // Reports GET_APP_PREFERNCES_CANCELLED, not the task's partial result.
                completeInterface.cancelled(getCancelled());
            }
        };

        // The parameters go through getDefaults, which copies them, so the caller's Bundle is not
        // modified.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, AppPreferences.class, getDefaults(parameters)));
        return retVal;
    }

    public static Bundle getDefaults(Bundle parameters)
    {
        return BaseClass.getDefaults(parameters);
    }
}

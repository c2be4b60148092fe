/*
 * Sends a password change request with the user's token and reports the outcome to a
 * CompleteInterface. performDownload runs a Tasks.DownloadJSON on the internet download pool. It
 * builds the parameters from a copy of the caller's Bundle plus the app version and secure token.
 * Success goes to complete. Anything else, including a 408, goes to error and also builds a
 * response event from the result. Both the acknowledge and cancel messages are null, so a
 * cancellation reports null.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the AppChangePassword request. Both passwords are sent as MD5 hashes.
 */
public class ChangePassword extends BaseClass implements AcknowledgementInterface
{
    /**
     * The answer has no content object, only the result's status.
     */
    @SerializedName("AppChangePasswordResult") public BaseResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        public static final String OLD_PASSWORD = "oldPassword";
        public static final String NEW_PASSWORD = "newPassword";

        /**
         * Null: this request has no acknowledge or cancel message, and getAcknowledgement and
         * getCancelled pass these nulls on.
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("AppChangePassword");
    }

    public boolean isSuccess()
    {
        // Success here depends only on the status, because there is no content to check.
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
        // There is no timeout message, and performDownload never calls timeout.
        return null;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Builds the response event from this object; the event classes shown here post themselves
        // on the bus in their constructors.
        return new EVENT_CHANGE_PASSWORD_RESPONSE(this);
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
        Tasks.DownloadJSON<ChangePassword> retVal = new Tasks.DownloadJSON<ChangePassword>()
        {
            @Override
            protected void onPostExecute(ChangePassword result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // error is called first; then a response event is built from the same result,
                    // which is null when nothing parsed, so listeners hear of the failure too.
                    completeInterface.error(result);
                    new EVENT_CHANGE_PASSWORD_RESPONSE(result);
                }
            }

            @Override
            protected void onCancelled(ChangePassword result)
            {
                Debug.info();
                super.onCancelled(result);
                // Reports MetaData.CANCELLATION, which is null.
                completeInterface.cancelled(getCancelled());
            }
        };

        // getDefaults copies the parameters and adds the app version; getToken then adds the
        // secure token to that copy.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, ChangePassword.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

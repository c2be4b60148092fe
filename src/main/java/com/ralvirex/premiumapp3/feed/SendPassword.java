/*
 * Models the reply to the password-reminder request and starts that request on the internet
 * download pool. performDownload sends the MetaData URL with the parameters after getDefaults
 * alone, without getToken, and it returns the running task. When the task finishes, the caller's
 * CompleteInterface receives complete when isSuccess holds and error otherwise; a cancel goes to
 * cancelled. Every message and event getter here answers null, so no acknowledgement, cancellation
 * message or event is tied to this reply.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the AppSendPassword request: the server e-mails the account a new password.
 */
public class SendPassword extends BaseClass implements AcknowledgementInterface
{
    /**
     * Set by Gson from AppSendPasswordResult; null when the reply lacks that member.
     */
    @SerializedName("AppSendPasswordResult") public BaseResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle key for the address of the account whose password is sent.
         */
        public static final String EMAIL = "email";

        /**
         * Both null, so a cancelled download passes null to cancelled.
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("AppSendPassword");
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
        return null;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Answers null, so no success event exists for this request.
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

    /**
     * A successful answer goes to complete; anything else goes to error with the result, which is
     * null when no answer parsed.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<SendPassword> retVal = new Tasks.DownloadJSON<SendPassword>()
        {
            @Override
            protected void onPostExecute(SendPassword result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // Checks for null first, because a reply that could not be parsed arrives as null
                // and would otherwise fail inside isSuccess.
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
            protected void onCancelled(SendPassword result)
            {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        // Only getDefaults is applied here, not getToken.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, SendPassword.class, BaseClass.getDefaults(parameters)));
        return retVal;
    }
}

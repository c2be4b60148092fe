/*
 * Models the reply to the profile request and starts that request in the background.
 * performDownload builds a DownloadJSON task and runs it on the shared internet download pool. It
 * passes the MetaData URL, this class as the parse target, and the parameters after getDefaults
 * and then getToken, and it returns the running task. When the task ends, onPostExecute uses
 * isSuccess to send the result to the caller's CompleteInterface as complete or error, and a
 * cancel reaches cancelled. The acknowledgement, event and cancellation getters let other code
 * find the message or event tied to this reply.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the AppSaveProfile request: sends the profile fields the caller put in the
 * parameters (none to just read it) and answers the user's stored profile.
 */
public class SaveProfile extends BaseClass implements AcknowledgementInterface
{
    /**
     * Gson fills this from the AppSaveProfileResult member of the reply; when that member is
     * missing it stays null, and isSuccess then answers false.
     */
    @SerializedName("AppSaveProfileResult") public SaveProfileResult payload;

    public static class SaveProfileResult extends BaseResult
    {
        /**
         * The stored profile sits inside payload, so read it only after isSuccess is true; before
         * that, payload itself may be null.
         */
        @SerializedName("Content")
        public UserProfile content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle keys under which the caller puts each profile field it wants sent.
         */
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME  = "lastName";
        public static final String TELEPHONE  = "telephone";
        public static final String USER_NAME  = "userName";

        /**
         * Both are null, so getAcknowledgement and getCancelled answer null, and a cancelled
         * download hands null to the caller.
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("AppSaveProfile");
    }

    public boolean isSuccess()
    {
        // All three checks must pass, in this order: a parsed payload, then its info block, then
        // the payload's own success test. The short-circuit keeps payload.isSuccess from running
        // on a null payload or a null info.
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
        // Builds a new event around this response on every call.
        return new EVENT_SAVE_PROFILE_RESPONSE(this);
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
        Tasks.DownloadJSON<SaveProfile> retVal = new Tasks.DownloadJSON<SaveProfile>()
        {
            @Override
            protected void onPostExecute(SaveProfile result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // A reply that failed to parse arrives as null, so the null test must come before
                // isSuccess.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                    new EVENT_SAVE_PROFILE_RESPONSE(result);
                }
            }

            @Override
            protected void onCancelled(SaveProfile result)
            {
                Debug.info();
                super.onCancelled(result);
                // The base class handles the cancel first; then the caller gets CANCELLATION,
                // which is null for this request.
                completeInterface.cancelled(getCancelled());
            }
        };

        // The parameters go through getDefaults and then getToken before they become the request
        // data, and the reply is parsed into a SaveProfile.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, SaveProfile.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

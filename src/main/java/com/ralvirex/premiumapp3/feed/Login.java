/*
 * Describes the answer to the app's login request and runs that request. performDownload sends the
 * caller's parameters, after BaseClass.getDefaults, to the AppLogin URL on the shared internet
 * download pool. The JSON answer is parsed into this class, and the task passes it to the caller's
 * CompleteInterface according to isSuccess. On success, getEventTypeSuccess builds a single
 * response event that tells an up-to-date login from one whose profile requires an app update.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the AppLogin request. The content is the user's profile with its session token.
 */
public class Login extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer has no AppLoginResult member, so isSuccess checks it before anything
     * reads through it.
     */
    @SerializedName("AppLoginResult") public LoginResult payload;

    public static class LoginResult extends BaseResult
    {
        @SerializedName("Content")
        public UserProfile content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle keys under which the caller puts the credentials before calling performDownload.
         */
        public static final String USER_NAME = "userName";
        public static final String PASSWORD  = "password";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.LOGIN_REQUEST_ACKNOWLEDGE;
        /**
         * Handed to the caller's cancelled callback, through getCancelled, when the download task
         * is cancelled.
         */
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.LOGIN_REQUEST_CANCELLED;
        /**
         * Built once, when the class loads, from the AppLogin method name by Utility.getUri.
         */
        public static final String URL = Utility.getUri("AppLogin");
    }

    /**
     * A successful answer whose profile says the app must be updated.
     */
    public boolean isVersionOutOfDate()
    {
        // Reading payload.content is safe here: the && stops early unless isSuccess has already
        // required the content to be non-null.
        return isSuccess() && payload.content.isUpdateRequired();
    }

    public boolean isSuccess()
    {
        // Each check guards the next. A null payload, a missing info block, a failed result flag
        // or a missing profile all give false, so after a true answer callers can use
        // payload.content directly.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * The store address sent with an out-of-date answer (the first message's Url).
     */
    public String getUrl()
    {
        // Reads payload.info without a null check, so it is only for answers that passed
        // isSuccess; it is called that way from getEventTypeSuccess. A null or empty message list
        // gives null.
        return ((payload.info.messages == null) || payload.info.messages.isEmpty()) ? null : payload.info.messages.get(0).url;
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
        // Both events carry the profile. Only the out-of-date one also carries the store address
        // from getUrl; a current login passes null instead.
        return isVersionOutOfDate()
                ? new EVENT_LOGIN_RESPONSE(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE, payload.content, getUrl())
                : new EVENT_LOGIN_RESPONSE(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL, payload.content, null);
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
     * A successful answer goes to complete, anything else (refused, no answer) to error with the
     * result, which may be null, and is posted as LOGIN_FAILED.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<Login> retVal = new Tasks.DownloadJSON<Login>()
        {
            @Override
            protected void onPostExecute(Login result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // The result is null when no answer parsed, so that is checked before isSuccess is
                // called on it.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                    new EVENT_LOGIN_RESPONSE(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_FAILED, null, null);
                }
            }

            @Override
            protected void onCancelled(Login result)
            {
                Debug.info();
                super.onCancelled(result);
                // Passes the LOGIN_REQUEST_CANCELLED message to the caller's cancelled callback.
                completeInterface.cancelled(getCancelled());
            }
        };

        // Starts the request and returns at once; the caller can keep the returned task to cancel
        // it. Unlike the other requests here, login parameters pass only through
        // BaseClass.getDefaults, with no BaseClass.getToken step.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, Login.class, BaseClass.getDefaults(parameters)));
        return retVal;
    }
}

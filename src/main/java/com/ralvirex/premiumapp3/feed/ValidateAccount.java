/*
 * Models the reply to the account-check request and starts that request in the background.
 * performDownload runs a DownloadJSON task on the internet download pool with the MetaData URL and
 * the parameters after getDefaults and getToken, and it returns the task. When the task finishes,
 * onPostExecute routes the result to complete or error according to isSuccess, and a cancel goes
 * to cancelled with a null message. getEventTypeSuccess wraps this response in an event, so
 * listeners can read the reply from it.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_ACCOUNT_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the AppValidateAccount request: checks an account number and its password for the
 * logged-in user.
 */
public class ValidateAccount extends BaseClass implements AcknowledgementInterface
{
    /**
     * Filled from AppValidateAccountResult; it holds only the success information, with no
     * content.
     */
    @SerializedName("AppValidateAccountResult") public BaseResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle keys for the account identifier and its password, which are sent together.
         */
        public static final String CAB_EXCHANGE_IDENTIFIER = "cabExchangeIdentifier";
        public static final String PASSWORD                = "password";

        /**
         * No acknowledgement or cancellation message exists, so both getters answer null.
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = null;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("AppValidateAccount");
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
        // Each call creates a new event that wraps this response.
        return new EVENT_VALIDATE_ACCOUNT_RESPONSE(this);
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
        Tasks.DownloadJSON<ValidateAccount> retVal = new Tasks.DownloadJSON<ValidateAccount>()
        {
            @Override
            protected void onPostExecute(ValidateAccount result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // A null result means the reply did not parse, so the null test guards the
                // isSuccess call.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                    new EVENT_VALIDATE_ACCOUNT_RESPONSE(result);
                }
            }

            @Override
            protected void onCancelled(ValidateAccount result)
            {
                Debug.info();
                super.onCancelled(result);
                // After the base class handles the cancel, the caller's cancelled gets
                // CANCELLATION, which is null.
                completeInterface.cancelled(getCancelled());
            }
        };

        // getToken is applied to the defaulted parameters, so this request goes out the same way
        // as the profile and payment calls.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, ValidateAccount.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

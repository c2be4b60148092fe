/*
 * Sends a new card to AppSaveCreditCard; the answer's content is parsed as
 * GetPaymentMethodsContent. performDownload builds its parameters with the class's own
 * getDefaults, runs the request on the internet download pool, and routes the answer to complete,
 * to timeout on a 408 status, or to error on the caller's CompleteInterface. A successful answer
 * becomes an EVENT_SAVE_CREDIT_CARD_RESPONSE carrying no data. No cancellation or timeout message
 * is defined.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppSaveCreditCard request: the card the user typed in, added to the wallet.
 */
public class SaveCreditCard extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer lacks AppSaveCreditCardResult; isSuccess checks for that first.
     */
    @SerializedName("AppSaveCreditCardResult")
    public SaveCreditCardResult payload;

    public static class SaveCreditCardResult extends BaseResult
    {
        @SerializedName("Content")
        public GetPaymentMethodsContent content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Parameter key for the card data, written in capitals, unlike the lower camel-case keys
         * of the other requests.
         */
        public static final String CREDIT_CARD_DATA = "CREDIT_CARD_DATA";
        public static final MessageTypes.InternalMessages ERROR = MessageTypes.InternalMessages.SAVE_CREDIT_CARD_ERROR;

        // The acknowledgement asks for the wallet again, so the new card shows.
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_PAYMENT_METHODS_REQUEST;
        public static final MessageTypes.InternalMessages CANCELLATION    = null;
        public static final String URL = Utility.getUri("AppSaveCreditCard");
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
        return new EVENT_SAVE_CREDIT_CARD_RESPONSE();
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
        // Unlike RefreshBookingDetails, a missing content still counts as success, so any code
        // reading payload.content must check it for null.
        return (payload != null) && (payload.info != null) && payload.isSuccess();
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null, and is posted as EVENT_SAVE_CREDIT_CARD_ERROR.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<SaveCreditCard> retVal = new Tasks.DownloadJSON<SaveCreditCard>()
        {
            @Override
            protected void onPostExecute(SaveCreditCard result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // A null result means nothing parsed; it is ruled out before isSuccess is called.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // A 408 status goes to timeout instead of error. On either path the result may
                    // be null or a parsed failed answer.
                    if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    {
                        completeInterface.timeout(result);
                    }
                    else
                    {
                        completeInterface.error(result);
                    }
                    new EVENT_SAVE_CREDIT_CARD_ERROR(result);
                }
            }

            @Override
            protected void onCancelled(SaveCreditCard result)
            {
                Debug.info();
                super.onCancelled(result);
                // CANCELLATION is null, so the caller's cancelled callback receives null.
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, SaveCreditCard.class, getDefaults(parameters)));
        return retVal;
    }

    /**
     * Applies BaseClass.getDefaults and then BaseClass.getToken to the caller's bundle;
     * performDownload uses the outcome as its request parameters.
     */
    public static Bundle getDefaults(Bundle parameters)
    {
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }
}

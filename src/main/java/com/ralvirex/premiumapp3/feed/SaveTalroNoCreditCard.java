/*
 * Models the reply to the card-saving request and starts that request in the background.
 * performDownload runs a DownloadJSON task on the internet download pool with the MetaData URL and
 * the parameters after getDefaults and getToken, and it returns that task. When the task finishes,
 * the result goes to the caller's CompleteInterface as complete or error, depending on isSuccess.
 * Unlike several sibling requests, this one has non-null acknowledgement and cancellation
 * messages, so the caller can tell this request's outcomes apart from the others'.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the AppSaveCardToken request: stores the card of a payment provider receipt as a
 * payment method of the logged-in user. The receipt goes as its JSON object.
 */
public class SaveTalroNoCreditCard extends BaseClass implements AcknowledgementInterface
{
    /**
     * Holds only the plain BaseResult, with no content member, so success or failure is all this
     * reply carries.
     */
    @SerializedName("AppSaveCardTokenResult") public BaseResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle key for the receipt object whose card gets saved.
         */
        public static final String RECEIPT = "judoReceipt";

        /**
         * Both are real messages rather than null: getAcknowledgement answers the first, and a
         * cancelled task passes the second to cancelled.
         */
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_CANCELLED;
        public static final String URL = Utility.getUri("AppSaveCardToken");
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
        // The success event carries no reference to this response.
        return new EVENT_SAVE_TALRONO_CREDIT_CARD_RESPONSE();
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
        Tasks.DownloadJSON<SaveTalroNoCreditCard> retVal = new Tasks.DownloadJSON<SaveTalroNoCreditCard>()
        {
            @Override
            protected void onPostExecute(SaveTalroNoCreditCard result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // A null result means nothing parsed; it is tested first so that isSuccess never
                // runs on null.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                    new EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR();
                }
            }

            @Override
            protected void onCancelled(SaveTalroNoCreditCard result)
            {
                Debug.info();
                super.onCancelled(result);
                // After the base cancel handling, cancelled receives
                // SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_CANCELLED.
                completeInterface.cancelled(getCancelled());
            }
        };

        // Like the other card and profile calls, the parameters pass through getDefaults and then
        // getToken before the request starts.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, SaveTalroNoCreditCard.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

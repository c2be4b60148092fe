/*
 * Deletes a saved payment method and reports the outcome to a CompleteInterface. performDownload
 * sends a copy of the caller's parameters with the app version and token on the internet download
 * pool. When an answer parses, it copies the PaymentMethod from the parameters onto the result, so
 * the success event can name the deleted method's id and type. Success goes to complete. Any
 * failure goes to error, and a 408 response also sends the TIMEOUT message through
 * ProcessingService. Cancellation reports the CANCELLATION message.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppDeletePaymentMethod request. The PaymentMethod parameter goes as its JSON
 * object (Id, Type) and is kept with the result for the deletion event.
 */
public class DeletePaymentMethod extends BaseClass implements AcknowledgementInterface
{
    /**
     * Only the status is returned; the deleted method is known from the request's parameters.
     */
    @SerializedName("AppDeletePaymentMethodResult") public BaseResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        public static final String PAYMENT_METHOD = "paymentMethod";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_CANCELLED;
        public static final MessageTypes.InternalMessages TIMEOUT         = MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_TIMEOUT;
        public static final String URL = Utility.getUri("AppDeletePaymentMethod");
    }

    /**
     * Gson skips transient fields, so this is never filled from JSON; onPostExecute sets it from
     * the request parameters.
     */
    private transient PaymentMethod mPaymentMethod;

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
        return MetaData.TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Needs mPaymentMethod; if the parameters held no PaymentMethod under PAYMENT_METHOD, it
        // is null here and this throws.
        return new EVENT_DELETE_PAYMENT_RESPONSE(mPaymentMethod.id, mPaymentMethod.type);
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
     * null when no answer parsed, and a timeout (408) is sent as the TIMEOUT message.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<DeletePaymentMethod> retVal = new Tasks.DownloadJSON<DeletePaymentMethod>()
        {
            @Override
            protected void onPostExecute(DeletePaymentMethod result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // Done before the success check so that every parsed result, including a failed
                // one passed to error, carries the method. When result is null there is nowhere to
                // store it.
                if (result != null)
                {
                    // Reads the original parameters captured by the anonymous class, not the copy
                    // sent with the request.
                    result.mPaymentMethod = parameters.getParcelable(MetaData.PAYMENT_METHOD);
                }
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // error always runs first, even on a timeout; the 408 case only adds the
                    // TIMEOUT message afterwards.
                    completeInterface.error(result);
                    if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    {
                        ProcessingService.sendMessage(MetaData.TIMEOUT);
                    }
                }
            }

            @Override
            protected void onCancelled(DeletePaymentMethod result)
            {
                Debug.info();
                super.onCancelled(result);
                // Reports DELETE_PAYMENT_METHOD_CANCELLED.
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, DeletePaymentMethod.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

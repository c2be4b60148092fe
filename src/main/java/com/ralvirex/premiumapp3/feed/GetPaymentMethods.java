/*
 * Fetches the user's wallet through AppGetPaymentMethods and maps payment-type codes to icon
 * glyphs. performDownload runs the request on the internet download pool and routes the parsed
 * object to complete, timeout or error; sendGetPaymentMethods instead goes through ServiceAPI. As
 * an AcknowledgementInterface a result gives its acknowledge message and a success event holding
 * the whole payload, with no timeout message and no error or timeout event.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYMENT_METHODS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppGetPaymentMethods request: the user's wallet.
 */
public class GetPaymentMethods extends BaseClass implements AcknowledgementInterface
{
    /**
     * Payment types by their code (PaymentMethod.type, BookingContent's PaymentType index).
     */
    public enum PaymentType
    {
        /**
         * The order is the code: getPaymentMethodIcon indexes values() by the numeric type, so 1
         * is CASH and 5 is PURSE_ACCOUNT, and inserting a constant shifts every later code.
         */
        UNKNOWN,
        CASH,
        CREDIT_CARD,
        PAYPAL,
        PERSONAL_ACCOUNT,
        PURSE_ACCOUNT
    }

    public static String payWithCash = "Cash";

    @SerializedName("AppGetPaymentMethodsResult")
    public GetPaymentMethodsResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_PAYMENT_METHODS_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_PAYMENT_METHODS_CANCELLED;
        public static final String URL = Utility.getUri("AppGetPaymentMethods");
    }

    /**
     * The icon font glyph of a payment method: the web font for cash, card and PayPal, the
     * material font (ligature) for account and purse.
     */
    public static String getPaymentMethodIcon(GetPaymentMethodsContent paymentMethod)
    {
        // A type below 0 or above 5 makes values()[...] throw ArrayIndexOutOfBoundsException
        // before the switch; type 0, UNKNOWN, reaches default and gives an empty string.
        switch (PaymentType.values()[paymentMethod.paymentMethod.type])
        {
            case CASH:
                return "\uf0d6";
            case CREDIT_CARD:
                return "\uf09d";
            case PAYPAL:
                return "\uf1ed";
            case PERSONAL_ACCOUNT:
                // Plain words that the material icon font renders as one icon by ligature, so the
                // text view needs that font rather than the web font.
                return "account_balance";
            case PURSE_ACCOUNT:
                return "account_balance_wallet";
            default:
                return "";
        }
    }

    public static void sendGetPaymentMethods()
    {
        // Leaves the download to ServiceAPI rather than calling performDownload directly.
        ServiceAPI.sendGetPaymentMethodsRequest();
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        // No timeout message is defined for this request.
        return null;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Passes the whole payload, info and content, not just the list.
        return new EVENT_GET_PAYMENT_METHODS_RESPONSE(payload);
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
        // Payload, then info, then the server's own flag, then a non-null content list; an empty
        // list still counts as success.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete, a timeout (408) to timeout, anything else to error
     * with the result, which may be null.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetPaymentMethods> retVal = new Tasks.DownloadJSON<GetPaymentMethods>()
        {
            @Override
            protected void onPostExecute(GetPaymentMethods result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                {
                    completeInterface.timeout(result);
                }
                else
                {
                    completeInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetPaymentMethods result)
            {
                Debug.info();
                super.onCancelled(result);
                // Gets GET_PAYMENT_METHODS_CANCELLED from getCancelled, never the result.
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetPaymentMethods.class, getDefaults(parameters)));
        return retVal;
    }

    public static Bundle getDefaults(Bundle parameters)
    {
        // Adds the default fields and then the token; no payment-specific parameters are set here.
        return BaseClass.getToken(BaseClass.getDefaults(parameters));
    }
}

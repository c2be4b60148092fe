/*
 * Registers the device's push token with AppRegisterDevice and reports the outcome.
 * performDownload passes the parameters through BaseClass.getDefaults and BaseClass.getToken, runs
 * the request on the internet download pool, and hands the parsed answer to the caller's
 * CompleteInterface. It is the only request among these that defines a timeout message as well as
 * acknowledgement and cancellation messages, and on a 408 failure it sends that message to
 * ProcessingService itself. A successful answer becomes
 * EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppRegisterDevice request: ties the push device token to the logged-in user.
 */
public class RegisterDeviceForNotifications extends BaseClass implements AcknowledgementInterface
{
    @SerializedName("AppRegisterDeviceResult") public BaseResult payload;

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Parameter key for the push token being registered.
         */
        public static final String DEVICE_TOKEN = "deviceToken";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_CANCELLED;
        /**
         * Returned by getTimeoutMessage, and also sent directly from onPostExecute when the
         * request fails with status 408.
         */
        public static final MessageTypes.InternalMessages TIMEOUT         = MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_TIMEOUT;
        public static final String URL = Utility.getUri("AppRegisterDevice");
    }

    public boolean isSuccess()
    {
        // The answer has no content member, so a present info block and a successful result flag
        // make success.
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
        return new EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS();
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
        Tasks.DownloadJSON<RegisterDeviceForNotifications> retVal = new Tasks.DownloadJSON<RegisterDeviceForNotifications>()
        {
            @Override
            protected void onPostExecute(RegisterDeviceForNotifications result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // A null result means nothing parsed; the null check rules it out before isSuccess
                // is called.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // Error is called on every failure, including 408. A timeout therefore reaches
                    // the caller first as error and then as the TIMEOUT message.
                    completeInterface.error(result);
                    new EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE();
                    // This status check does not depend on the result, so the message goes out
                    // even when no answer parsed.
                    if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    {
                        ProcessingService.sendMessage(MetaData.TIMEOUT);
                    }
                }
            }

            @Override
            protected void onCancelled(RegisterDeviceForNotifications result)
            {
                Debug.info();
                super.onCancelled(result);
                // Hands REGISTER_FOR_NOTIFICATIONS_CANCELLED to the caller's cancelled callback.
                completeInterface.cancelled(getCancelled());
            }
        };

        // Defaults are applied first and the token step second, and then the request starts on the
        // shared internet pool.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, RegisterDeviceForNotifications.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

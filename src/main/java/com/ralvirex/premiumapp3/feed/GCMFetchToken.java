/*
 * Obtains this device's GCM registration token off the main thread and delivers it wrapped in a
 * GCMFetchToken. performDownload runs InstanceID.getToken on the internet download pool, then
 * passes the result to the caller's CompleteInterface.complete from onPostExecute. The object also
 * serves as an acknowledgement carrier returning GCM_TOKEN_ACKNOWLEDGE, and travels as a
 * Parcelable holding only the token string.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMFetchToken extends BaseClass implements AcknowledgementInterface, Parcelable
{
    private String mToken;

    public GCMFetchToken(String GCMToken)
    {
        mToken = GCMToken;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    /**
     * No timeout message and no success, error or timeout event is defined for token fetches; each
     * of these hooks returns null.
     */
    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return null;
    }

    @Override
    public Object getEventTypeSuccess() {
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
        return null;
    }

    public String getDeviceToken()
    {
        return mToken;
    }

    /**
     * Returns the started task so the caller can cancel it. On IOException the token stays null
     * and complete is still called, so receivers must accept a null token.
     */
    public static AsyncTask performDownload(final CompleteInterface completeInterface)
    {
        final Tasks.BackgroundTask fetchTokenTask = new Tasks.BackgroundTask()
        {
            String deviceToken;

            @Override
            protected Void doInBackground(Void... params)
            {
                InstanceID instanceID = InstanceID.getInstance(ApplicationInstance.getContext());
                // The sender id comes from the gcm_defaultSenderId string resource; getToken is a
                // blocking network call, hence the background thread.
                String projectId = ApplicationInstance.getContext().getResources().getString(R.string.gcm_defaultSenderId);
                try
                {
                    deviceToken = instanceID.getToken(projectId,
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                }
                catch(IOException iox)
                {
                    iox.printStackTrace();
                }

                Debug.info("GCM: ProjectID = "+projectId);
                Debug.info("GCM: DeviceToken = "+deviceToken);
                return null;
            }

            @Override
            protected void onPostExecute(Void params)
            {
                completeInterface.complete(new GCMFetchToken(deviceToken));
            }
        };

        // The (Void[]) null cast passes no arguments through the varargs parameter.
        fetchTokenTask.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), (Void[]) null);

        return fetchTokenTask;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GCM_TOKEN_ACKNOWLEDGE;
        public static final String DEVICE_TOKEN = "deviceToken";
    }

    public static final Creator<GCMFetchToken> CREATOR = new Creator<GCMFetchToken>()
    {
        @Override
        public GCMFetchToken createFromParcel(Parcel in)
        {
            return new GCMFetchToken(in);
        }

        @Override
        public GCMFetchToken[] newArray(int size)
        {
            return new GCMFetchToken[size];
        }
    };

    /**
     * Reads back the single string written by writeToParcel; both must keep the same order if
     * fields are added.
     */
    protected GCMFetchToken(Parcel in)
    {
        mToken = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mToken);
    }
}

/*
 * Confirms a chosen best offer with the server and routes the outcome. performDownload sends the
 * caller's parameters, enriched by getDefaults with the auth token and the stored user's name and
 * phone, to the AppConfirmOffer URL, and the JSON reply is mapped onto payload. A successful reply
 * goes to the caller's complete callback and is then saved into the user profile. An "Err007"
 * failure goes to the shared static handler, other failures create a confirm-error event, and a
 * null reply goes to the caller's error callback.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;
import java.net.HttpURLConnection;

public class GetAppBestOfferConfirm extends BaseClass implements AcknowledgementInterface
{
    @SerializedName("AppConfirmOfferResult") public AppConfirmOfferResult payload;

    public GetAppBestOfferConfirm() { }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return null;
    }

    /**
     * Event objects are built around this result on demand; no timeout event exists, so
     * getEventTypeTimeout returns null.
     */
    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_SEARCH_BEST_OFFER_CONFIRM(this);
    }

    @Override
    public Object getEventTypeError()
    {
        return new EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(this);
    }

    @Override
    public Object getEventTypeTimeout() {
        return null;
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * Shared handler that performDownload uses for car-unavailable replies, also exposed through
     * getCompletePreferencesInterface; only error has a body.
     */
    private static CompleteInterface mCompleteInterface = new CompleteInterface() {
        @Override
        public <T> void complete(T result) {

        }

        @Override
        public <T> void cancelled(MessageTypes.InternalMessages cancelledMessage) {

        }

        @Override
        public <T> void error(T result) {
            Debug.info("Car is unavailable");
            // Casting null yields null, so the cast before the null check does not throw.
            GetAppBestOfferConfirm offerConfirm = (GetAppBestOfferConfirm)result;
            if(result != null && offerConfirm.payload != null){
                if(offerConfirm.payload.info != null) {
                    // Compared case-insensitively with NO_SPECIFIC_AVAILABILITY_CODE: a match
                    // creates the car-unavailable event with true, any other code creates the
                    // confirm-error event, and a missing payload or info creates neither.
                    if (offerConfirm.payload.info.getCode().equalsIgnoreCase(MetaData.NO_SPECIFIC_AVAILABILITY_CODE)) {
                        new EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE(true);
                    } else {
                        new EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(offerConfirm);
                    }
                }
            }
        }

        @Override
        public <T> void timeout(T result) {

        }
    };

    public static CompleteInterface getCompletePreferencesInterface() {
        return mCompleteInterface;
    }

    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetAppBestOfferConfirm> retVal = new Tasks.DownloadJSON<GetAppBestOfferConfirm>() {
            @Override
            protected void onPostExecute(GetAppBestOfferConfirm result, int httpResponseCode) {
                Debug.info("http response = "+httpResponseCode);
                if (result != null)
                {
                    if (result.isSuccess())
                    {
                        // The caller's callback runs before saveBooking, so it sees the result
                        // before the booking is written to the profile.
                        completeInterface.complete(result);
                        result.saveBooking();
                    }
                    else
                    {
                        // Non-null failures never reach the caller's error callback; only Err007
                        // replies go to the static handler.
                        if(result.isCarUnavailable()){
                            //send event for car not available or booking not accepted
                            mCompleteInterface.error(result);
                        }else{
                            new EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(result);
                        }

                    }
                }
                else
                {
                    Debug.info("result is null!!!");
                    // result is null on this branch, so the caller's error callback receives null.
                    completeInterface.error(result);

                    // An InternalMessage for a timeout is not used, instead
                    // ServiceAPI is notified directly here.
                    if(httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                    {
                        ServiceAPI.sendGetBestOfferConfirmTimeout();
                    }
                }
            }

            @Override
            protected void onCancelled(GetAppBestOfferConfirm result)
            {
                // The caller is told of the cancellation with GET_BEST_OFFER_CONFIRM_CANCELLED.
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        // getDefaults is evaluated on the calling thread before the task starts, so the user
        // profile is loaded there.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL,
                        GetAppBestOfferConfirm.class, getDefaults(
                        parameters)));

        return retVal;
    }

    /**
     * Builds the request from the base defaults, then the token via BaseClass.getToken, then
     * fullName and phoneNo from the saved UserProfile; these two puts overwrite any entries
     * already under those keys.
     */
    public static Bundle getDefaults(Bundle parameters)
    {
        //get the defaults from the base class
        Bundle retVal = BaseClass.getDefaults(parameters);
        retVal = BaseClass.getToken(retVal);

        UserProfile currentUserProfile = UserProfile.loadUserProfile();
        retVal.putString(MetaData.FULLNAME, currentUserProfile.getFullName());
        retVal.putString(MetaData.PHONE_NUMBER, currentUserProfile.getTelephoneNumber());

        return retVal;
    }

    /**
     * True only when status is exactly "ERROR" and the first message's code is exactly "Err007";
     * any null or empty link in the chain yields false.
     */
    public boolean isCarUnavailable()
    {
        boolean retVal = false;
        if((payload != null)
            && (payload.info != null)
                && (payload.info.status.contentEquals("ERROR"))
                    && (payload.info.messages != null)
                        && (payload.info.messages.size() > 0)
                            && (payload.info.messages.get(0).code.contentEquals("Err007")))
        {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Requires non-null payload and content and a status of exactly "SUCCESS", since contentEquals
     * is case-sensitive.
     */
    public boolean isSuccess()
    {
        boolean retVal = false;
        if((payload != null)
            && (payload.content != null)
                && (payload.info.status.contentEquals("SUCCESS")))
        {
            retVal = true;
        }
        return retVal;
    }

    public void saveBooking() {
        payload.saveBooking();
    }

    /**
     * Only content is written to and read from the parcel; fields it inherits, such as info, are
     * not restored by the Parcel constructor.
     */
    public static class AppConfirmOfferResult extends BaseResult implements Parcelable
    {
        @SerializedName("Content")
        public BookingContent content;


        /**
         * Loads the stored profile, adds this booking and saves it in one chain, so the write is
         * based on the latest saved profile.
         */
        public void saveBooking() {
            UserProfile userProfile = UserProfile.loadUserProfile();
            userProfile
                    .addBookingToUserProfile(content)
                    .saveUserProfile();
        }

        protected AppConfirmOfferResult(Parcel in) {
            content = (BookingContent) in.readValue(BookingContent.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(content);
        }

        public static final Parcelable.Creator<AppConfirmOfferResult> CREATOR = new Parcelable.Creator<AppConfirmOfferResult>() {
            @Override
            public AppConfirmOfferResult createFromParcel(Parcel in) {
                return new AppConfirmOfferResult(in);
            }

            @Override
            public AppConfirmOfferResult[] newArray(int size) {
                return new AppConfirmOfferResult[size];
            }
        };
    }

    /**
     * Request keys and message constants. CV2 and CARD_VERIFICATION_NUMBER_CV2 hold the same key,
     * so both address one bundle entry.
     */
    public static class MetaData extends BaseClass.MetaData
    {
        private static String NO_SPECIFIC_AVAILABILITY_CODE = "Err007";
        public static String TOKEN = "token";
        public static String OFFER_ID = "offerId";
        public static String FULLNAME = "fullName";
        public static String PHONE_NUMBER = "phoneNo";
        public static String CARD_VERIFICATION_NUMBER_CV2 = "cv2";
        public static String PROMOTION_DETAILS = "promotionDetails";
        public static String PREAUTH_PRICE = "preAuthPrice";
        public static String PRICE = "price";
        public static String DEVICE_DNA = "deviceDNA";
        public static String BEST_OFFER_RESULT = "search_confirm_result";
        public static String CV2 = "cv2";
        public static String FLIGHT_DETAILS = "flightDetails";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_BEST_OFFER_CONFIRM_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_BEST_OFFER_CONFIRM_CANCELLED;

        /**
         * Computed once when MetaData is first loaded.
         */
        public static final String URL = Utility.getUri("AppConfirmOffer");
    }
}

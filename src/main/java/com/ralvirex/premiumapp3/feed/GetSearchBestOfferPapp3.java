/*
 * Asks AppSearchBestOfferPapp3 for the best offer on a journey and carries that offer between
 * components. getDefaults turns the pickup and destination Addresses in the caller's Bundle into
 * BookingAddresses and adds the token; performDownload runs the request and, on success, stamps
 * the quotation-only flag from the same Bundle before calling complete. The offer getters read
 * payload.content, which the Parcel constructor rebuilds from the fields writeToParcel writes, so
 * an offer survives being put in a Bundle.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * Response of the AppSearchBestOfferPapp3 request: the best offer (price and id) for a journey.
 * Parcelable, as the acknowledgement carries it under "resultBundle"; it remembers whether only a
 * quotation was asked for.
 */
public class GetSearchBestOfferPapp3 extends BaseClass implements AcknowledgementInterface, Parcelable
{
    public enum BookingType
    {
        ASAP,
        PREBOOK
    }

    /**
     * Null when the answer lacks AppSearchBestOfferPapp3Result; the getters below assume it and
     * its content are set.
     */
    @SerializedName("AppSearchBestOfferPapp3Result")
    public SearchBestOfferResult payload;

    /**
     * transient, so Gson neither reads nor writes it; it is set only in onPostExecute on success
     * or from a Parcel, and is false otherwise.
     */
    private transient boolean mQuotationOnly;

    public static class SearchBestOfferResult extends BaseResult
    {
        @SerializedName("Content")
        public Offer content;
    }

    public static class Offer
    {
        @SerializedName("OfferId")
        public int offerId;

        @SerializedName("Price")
        public double price;

        @SerializedName("PreAuthPrice")
        public double preAuthPrice;

        @SerializedName("Currency")
        public String currency;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        public static final String PICKUP_ADDRESS      = "pickupAddress";
        public static final String DESTINATION_ADDRESS = "destinationAddress";
        /**
         * Read with default false, so a Bundle without this key leaves mQuotationOnly false.
         */
        public static final String QUOTATION_ONLY      = "QUOTATION_ONLY";
        public static final String RESULT_BUNDLE       = "resultBundle";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_BEST_OFFER_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_BEST_OFFER_CANCELLED;
        public static final String URL = Utility.getUri("AppSearchBestOfferPapp3");
    }

    public boolean isQuotationOnly()
    {
        return mQuotationOnly;
    }

    /**
     * Each getter dereferences payload.content, so it holds only on a result that passed isSuccess
     * or one rebuilt from a Parcel.
     */
    public int getOfferId()
    {
        return payload.content.offerId;
    }

    public double getPrice()
    {
        return payload.content.price;
    }

    public double getPreAuthPrice()
    {
        return payload.content.preAuthPrice;
    }

    public String getCurrency()
    {
        return payload.content.currency;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        // Defined, but on a 408 performDownload calls ServiceAPI.sendGetBestOfferTimeout instead
        // of any callback.
        return MessageTypes.InternalMessages.GET_BEST_OFFER_TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Passes this object itself, so the event carries the quotation flag along with the offer.
        return new EVENT_SEARCH_BEST_OFFER_RESPONSE(this);
    }

    /**
     * An answer that is no bookable offer: nothing for a quotation (its price was shown), a car
     * unavailable otherwise.
     */
    @Override
    public Object getEventTypeError()
    {
        // mQuotationOnly is set only on success, so for a result that failed it is still false and
        // this returns the car-unavailable event; a successful quotation returns null.
        return isQuotationOnly() ? null : new EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE(true);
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
        // Payload, info, the server's flag and content must all be present; a missing content
        // means no offer even when the server reported success.
        return (payload != null) && (payload.info != null) && payload.isSuccess() && (payload.content != null);
    }

    /**
     * A successful answer goes to complete. A timeout (408) tells ServiceAPI, which repeats the
     * request; any other failure goes to error, and an answer that refused (no offer) is posted as
     * a car unavailable.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetSearchBestOfferPapp3> retVal = new Tasks.DownloadJSON<GetSearchBestOfferPapp3>()
        {
            @Override
            protected void onPostExecute(GetSearchBestOfferPapp3 result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    // Set before complete, so anything complete does with the result, such as
                    // parcelling it, already carries the flag.
                    result.mQuotationOnly = parameters.getBoolean(MetaData.QUOTATION_ONLY, false);
                    completeInterface.complete(result);
                }
                else if (httpResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                {
                    // No CompleteInterface method runs on a 408, so the caller learns of this
                    // timeout only through ServiceAPI.
                    ServiceAPI.sendGetBestOfferTimeout();
                }
                else
                {
                    // error receives the result, which may be null.
                    completeInterface.error(result);
                    if (result != null)
                    {
                        new EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE(true);
                    }
                }
            }

            @Override
            protected void onCancelled(GetSearchBestOfferPapp3 result)
            {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetSearchBestOfferPapp3.class, getDefaults(parameters)));
        return retVal;
    }

    /**
     * The token added, and the pickup and destination Addresses sent as BookingAddresses (first
     * line and coordinates).
     */
    public static Bundle getDefaults(Bundle parameters)
    {
        Bundle retVal = BaseClass.getToken(BaseClass.getDefaults(parameters));
        // Each key is replaced in the same Bundle; a missing or null Address is stored back as
        // null, so both keys are present afterwards.
        for (String key : new String[] { MetaData.PICKUP_ADDRESS, MetaData.DESTINATION_ADDRESS })
        {
            Address address = retVal.getParcelable(key);
            retVal.putParcelable(key, (address == null) ? null : new BookingAddress(address));
        }
        return retVal;
    }

    //------------------------------------------------------------------------------------------------------------------

    protected GetSearchBestOfferPapp3(Parcel in)
    {
        // Reads in exactly the order writeToParcel writes: int, double, double, String, byte;
        // payload.info is not carried, so a copy from a Parcel fails isSuccess.
        payload = new SearchBestOfferResult();
        payload.content = new Offer();
        payload.content.offerId = in.readInt();
        payload.content.price = in.readDouble();
        payload.content.preAuthPrice = in.readDouble();
        payload.content.currency = in.readString();
        // Any non-zero byte means true; writeToParcel writes 1 or 0.
        mQuotationOnly = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // payload.content must be non-null here, or writing throws NullPointerException.
        dest.writeInt(payload.content.offerId);
        dest.writeDouble(payload.content.price);
        dest.writeDouble(payload.content.preAuthPrice);
        dest.writeString(payload.content.currency);
        dest.writeByte((byte) (mQuotationOnly ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel, for
     * example when it is read back out of a Bundle.
     */
    public static final Parcelable.Creator<GetSearchBestOfferPapp3> CREATOR = new Parcelable.Creator<GetSearchBestOfferPapp3>()
    {
        @Override
        public GetSearchBestOfferPapp3 createFromParcel(Parcel in)
        {
            return new GetSearchBestOfferPapp3(in);
        }

        @Override
        public GetSearchBestOfferPapp3[] newArray(int size)
        {
            return new GetSearchBestOfferPapp3[size];
        }
    };
}

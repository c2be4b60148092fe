/*
 * Holds three strings parsed by Gson and carries them between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must keep the same order, paReq, acsUrl, then
 * threeDSecurePostPage; if either side changes alone, values land in the wrong fields. CREATOR
 * rebuilds instances through that constructor.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What a booking needs for its 3-D Secure check: the request for the card issuer's page and
 * where to post it.
 */
public class ThreeDSecureResult implements Parcelable
{
    @SerializedName("PaReq")
    String paReq;

    @SerializedName("AcsUrl")
    String acsUrl;

    @SerializedName("ThreeDSecurePostPage")
    String threeDSecurePostPage;

    public String getPaReq() { return paReq; }

    public String getAcsUrl() { return acsUrl; }

    public String getThreeDSecurePostPage() { return threeDSecurePostPage; }

    /**
     * Reads the strings in the same order writeToParcel writes them; a null string written comes
     * back as null.
     */
    protected ThreeDSecureResult(Parcel in)
    {
        paReq = in.readString();
        acsUrl = in.readString();
        threeDSecurePostPage = in.readString();
    }

    @Override
    public int describeContents()
    {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(paReq);
        dest.writeString(acsUrl);
        dest.writeString(threeDSecurePostPage);
    }

    /**
     * Android needs this static field to rebuild single objects and arrays of this type from a
     * Parcel.
     */
    public static final Parcelable.Creator<ThreeDSecureResult> CREATOR = new Parcelable.Creator<ThreeDSecureResult>()
    {
        @Override
        public ThreeDSecureResult createFromParcel(Parcel in)
        {
            return new ThreeDSecureResult(in);
        }

        @Override
        public ThreeDSecureResult[] newArray(int size)
        {
            return new ThreeDSecureResult[size];
        }
    };
}

/*
 * Carries the booking id and success flag of a cancellation answer, filled from JSON, and passes
 * them between components as a Parcel. The protected constructor is the only one.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The content of a cancellation answer: which booking, and whether it was cancelled.
 */
public class CancelBookingContent implements Parcelable
{
    @SerializedName("BookingId")
    public int bookingId;

    @SerializedName("Success")
    public boolean success;

    protected CancelBookingContent(Parcel in)
    {
        bookingId = in.readInt();
        // The boolean travels as one byte, 1 or 0; any nonzero byte reads back as true.
        success = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must stay in step with the Parcel constructor: the int first, then the flag byte.
        dest.writeInt(bookingId);
        dest.writeByte((byte) (success ? 1 : 0));
    }

    public static final Parcelable.Creator<CancelBookingContent> CREATOR = new Parcelable.Creator<CancelBookingContent>()
    {
        @Override
        public CancelBookingContent createFromParcel(Parcel in)
        {
            return new CancelBookingContent(in);
        }

        @Override
        public CancelBookingContent[] newArray(int size)
        {
            return new CancelBookingContent[size];
        }
    };
}

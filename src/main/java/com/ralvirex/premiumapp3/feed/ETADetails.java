/*
 * Holds two arrival times in seconds, the average and the shortest, parsed from JSON and moved
 * through a Parcel. The values are read-only through getters, and the only constructor is the
 * Parcel one.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The arrival times of the vehicles near a point: their average and the shortest one.
 */
public class ETADetails implements Parcelable
{
    @SerializedName("AverageETAInSeconds")
    int averageETAInSeconds;

    @SerializedName("MinimumAsapETAInSeconds")
    int minimumAsapETAInSeconds;

    /**
     * Whole seconds; for example, 300 is five minutes.
     */
    public int getAverageETAInSeconds()
    {
        return averageETAInSeconds;
    }

    public int getMinimumAsapETAInSeconds()
    {
        return minimumAsapETAInSeconds;
    }

    /**
     * Reads the average, then the minimum, in writeToParcel's order; swapping them would swap the
     * two times silently.
     */
    protected ETADetails(Parcel in)
    {
        averageETAInSeconds = in.readInt();
        minimumAsapETAInSeconds = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(averageETAInSeconds);
        dest.writeInt(minimumAsapETAInSeconds);
    }

    public static final Parcelable.Creator<ETADetails> CREATOR = new Parcelable.Creator<ETADetails>()
    {
        @Override
        public ETADetails createFromParcel(Parcel in)
        {
            return new ETADetails(in);
        }

        @Override
        public ETADetails[] newArray(int size)
        {
            return new ETADetails[size];
        }
    };
}

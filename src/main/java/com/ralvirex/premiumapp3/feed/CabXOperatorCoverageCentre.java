/*
 * Holds the latitude and longitude of an operator's coverage centre, filled from JSON or from a
 * Parcel. There is no public constructor, so instances come only from parsing or from a Parcel.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The centre of an operator's coverage circle.
 */
public class CabXOperatorCoverageCentre implements Parcelable
{
    /**
     * Public and mutable, so readers may set it directly.
     */
    @SerializedName("Latitude")
    public double latitude;

    @SerializedName("Longitude")
    public double longitude;

    /**
     * Reads latitude, then longitude, matching writeToParcel's order; swapping either side would
     * mirror the point.
     */
    protected CabXOperatorCoverageCentre(Parcel in)
    {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<CabXOperatorCoverageCentre> CREATOR = new Parcelable.Creator<CabXOperatorCoverageCentre>()
    {
        @Override
        public CabXOperatorCoverageCentre createFromParcel(Parcel in)
        {
            return new CabXOperatorCoverageCentre(in);
        }

        @Override
        public CabXOperatorCoverageCentre[] newArray(int size)
        {
            return new CabXOperatorCoverageCentre[size];
        }
    };
}

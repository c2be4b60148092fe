/*
 * Holds one booking address as its first line and coordinates, read from an Android Address or
 * parsed from JSON, and moves it through a Parcel. getLatLong turns the coordinates into a map
 * point, and equals compares two addresses field by field.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * An address of a booking (from / to), also the form a search request sends its addresses in.
 */
public class BookingAddress implements Parcelable
{
    @SerializedName("AddressFirstLine")
    String addressFirstLine;

    @SerializedName("Latitude")
    double latitude;

    @SerializedName("Longitude")
    double longitude;

    /**
     * The first address line and the coordinates of an Address (which must have them).
     */
    public BookingAddress(Address address)
    {
        // Index 0 is the first address line; Address returns null here when it has no lines.
        addressFirstLine = address.getAddressLine(0);
        latitude = address.getLatitude();
        longitude = address.getLongitude();
    }

    public String getAddressFirstLine()
    {
        return addressFirstLine;
    }

    public LatLng getLatLong()
    {
        // A new LatLng on each call, built from the stored doubles.
        return new LatLng(latitude, longitude);
    }

    /**
     * Takes a BookingAddress, so it overloads rather than overrides Object.equals; collections and
     * calls through an Object reference do not use it. The coordinates must match exactly as
     * doubles, so 51.5 and 51.50000001 differ.
     */
    public boolean equals(BookingAddress o)
    {
        return (o != null)
                && Utility.compareString(addressFirstLine, o.addressFirstLine)
                && (latitude == o.latitude)
                && (longitude == o.longitude);
    }

    /**
     * Reads the string and then the two doubles, in the order writeToParcel writes them.
     */
    protected BookingAddress(Parcel in)
    {
        addressFirstLine = in.readString();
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
        dest.writeString(addressFirstLine);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<BookingAddress> CREATOR = new Parcelable.Creator<BookingAddress>()
    {
        @Override
        public BookingAddress createFromParcel(Parcel in)
        {
            return new BookingAddress(in);
        }

        @Override
        public BookingAddress[] newArray(int size)
        {
            return new BookingAddress[size];
        }
    };
}

/*
 * Holds one address parsed from a server address list and converts it into the platform's Address
 * type for location code.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * An address of the server's address lists (by query, nearest, recents, popular).
 */
public class POIAddress
{
    @SerializedName("FirstLine")
    String firstLine;

    @SerializedName("SecondLine")
    String secondLine;

    @SerializedName("Postcode")
    String postcode;

    @SerializedName("CountryCode")
    String countryCode;

    @SerializedName("Latitude")
    double latitude;

    @SerializedName("Longitude")
    double longitude;

    public String getFirstLine()
    {
        return firstLine;
    }

    public String getSecondLine()
    {
        return secondLine;
    }

    /**
     * Builds a new Address on every call, in the device's default locale, with the first and
     * second lines at indexes 0 and 1. Coordinates missing from the JSON arrive as 0.0, because
     * Gson leaves absent double fields at zero.
     */
    public Address getPOIAsAddress()
    {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, firstLine);
        address.setAddressLine(1, secondLine);
        address.setPostalCode(postcode);
        address.setCountryCode(countryCode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}

/*
 * Holds the card details the user entered, one field per JSON name, and moves them between
 * components as a Parcel. All twelve values are strings, including the number, expiry month and
 * expiry year, so no numeric check or formatting happens here. The Parcel constructor and
 * writeToParcel list the fields in the same order.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The card the user typed in, sent by the save credit card request.
 */
public class CustomCreditCardData implements Parcelable
{
    @SerializedName("CreditCardNumber")
    public String creditCardNumber;

    @SerializedName("CreditCardTypeName")
    public String creditCardTypeName;

    @SerializedName("CvcCode")
    public String cvcCode;

    @SerializedName("FirstName")
    public String firstName;

    @SerializedName("LastName")
    public String lastName;

    @SerializedName("Address1")
    public String address1;

    @SerializedName("Address2")
    public String address2;

    @SerializedName("City")
    public String city;

    @SerializedName("Postcode")
    public String postcode;

    @SerializedName("ExpirationMonth")
    public String expirationMonth;

    @SerializedName("ExpirationYear")
    public String expirationYear;

    @SerializedName("Country")
    public String country;

    /**
     * The public no-argument constructor lets a form create an empty instance and fill the public
     * fields one by one.
     */
    public CustomCreditCardData()
    {
    }

    /**
     * Reads the twelve strings in writeToParcel's order, from number through country. Adding a
     * field means adding it at the same position on both sides, or every later field shifts.
     */
    protected CustomCreditCardData(Parcel in)
    {
        creditCardNumber = in.readString();
        creditCardTypeName = in.readString();
        cvcCode = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        postcode = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
        country = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Null strings are written as null and read back as null.
        dest.writeString(creditCardNumber);
        dest.writeString(creditCardTypeName);
        dest.writeString(cvcCode);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(postcode);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
        dest.writeString(country);
    }

    public static final Parcelable.Creator<CustomCreditCardData> CREATOR = new Parcelable.Creator<CustomCreditCardData>()
    {
        @Override
        public CustomCreditCardData createFromParcel(Parcel in)
        {
            return new CustomCreditCardData(in);
        }

        @Override
        public CustomCreditCardData[] newArray(int size)
        {
            return new CustomCreditCardData[size];
        }
    };
}

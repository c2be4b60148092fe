/*
 * Holds a flight's number, airline, airport and arrival time as strings, filled from JSON or by
 * hand through the public no-argument constructor. It travels between components as a Parcel, and
 * both Parcel methods list the four fields in the same order.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The flight a pickup meets, as the flight search answers it and the best offer request sends it.
 */
public class FlightDetails implements Parcelable
{
    @SerializedName("FlightNumber")
    public String flightNumber;

    @SerializedName("AirlineCode")
    public String airlineCode;

    @SerializedName("AirportCode")
    public String airportCode;

    /**
     * Kept as the string the server sends; nothing here parses or checks it as a date.
     */
    @SerializedName("ArrivalDateTime")
    public String arrivalDateTime;

    public FlightDetails()
    {
    }

    /**
     * Reads number, airline, airport and arrival time in the order writeToParcel writes them.
     */
    protected FlightDetails(Parcel in)
    {
        flightNumber = in.readString();
        airlineCode = in.readString();
        airportCode = in.readString();
        arrivalDateTime = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(flightNumber);
        dest.writeString(airlineCode);
        dest.writeString(airportCode);
        dest.writeString(arrivalDateTime);
    }

    public static final Parcelable.Creator<FlightDetails> CREATOR = new Parcelable.Creator<FlightDetails>()
    {
        @Override
        public FlightDetails createFromParcel(Parcel in)
        {
            return new FlightDetails(in);
        }

        @Override
        public FlightDetails[] newArray(int size)
        {
            return new FlightDetails[size];
        }
    };
}

/*
 * Carries one booking state change from the JSON answer, or built locally, and moves it between
 * Android components as a Parcel. The kind is stored as an int ordinal of AppEventType and turned
 * back into the enum only when read. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One change of a booking's state, as the app events request answers it.
 */
public class AppEvent implements Parcelable
{
    @SerializedName("BookingId")
    int bookingId;

    @SerializedName("EventId")
    int eventId;

    @SerializedName("Message")
    String message;

    @SerializedName("StatusLabel")
    String statusLabel;

    @SerializedName("EventTime")
    String eventTime;

    @SerializedName("EventType")
    int eventType;                                          // AppEventType ordinal

    @SerializedName("DisplayEventToUser")
    boolean displayEventToUser;

    /**
     * Leaves eventId at 0, the three strings null and displayEventToUser false.
     */
    public AppEvent(int bookingId, AppEventType eventType)
    {
        this.bookingId = bookingId;
        this.eventType = eventType.ordinal();
    }

    /**
     * displayEventToUser is not set here and stays false.
     */
    public AppEvent(int bookingId, int eventId, String message, String statusLabel, String eventTime, AppEventType eventType)
    {
        this(bookingId, eventType);
        this.eventId = eventId;
        this.message = message;
        this.statusLabel = statusLabel;
        this.eventTime = eventTime;
    }

    public int getBookingId()
    {
        return bookingId;
    }

    public AppEventType getEventType()
    {
        // values()[eventType] throws for an ordinal outside 0 to 9, for example a kind the server
        // has but this enum lacks.
        return AppEventType.getEventType(eventType);
    }

    public boolean getDisplayEventToUser()
    {
        return displayEventToUser;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints and strings interleaved as
     * booking id, event id, message, status label, time, kind, then one byte for the flag.
     */
    protected AppEvent(Parcel in)
    {
        bookingId = in.readInt();
        eventId = in.readInt();
        message = in.readString();
        statusLabel = in.readString();
        eventTime = in.readString();
        eventType = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        displayEventToUser = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(bookingId);
        dest.writeInt(eventId);
        dest.writeString(message);
        dest.writeString(statusLabel);
        dest.writeString(eventTime);
        dest.writeInt(eventType);
        dest.writeByte((byte) (displayEventToUser ? 1 : 0));
    }

    public static final Parcelable.Creator<AppEvent> CREATOR = new Parcelable.Creator<AppEvent>()
    {
        @Override
        public AppEvent createFromParcel(Parcel in)
        {
            return new AppEvent(in);
        }

        @Override
        public AppEvent[] newArray(int size)
        {
            return new AppEvent[size];
        }
    };
}

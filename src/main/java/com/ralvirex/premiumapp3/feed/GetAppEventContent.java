/*
 * Holds a user's app event list and the LastEvent value from a JSON reply, and carries them as a
 * Parcelable. writeToParcel writes a presence byte before the list so that a null list and an
 * empty list come back distinct, then the long; the Parcel constructor must read in that same
 * order.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAppEventContent implements Parcelable
{
    @SerializedName("Events")
    protected List<AppEvent> events;
    @SerializedName("LastEvent")
    protected long lastEvent;


    protected GetAppEventContent(Parcel in) {
        if (in.readByte() == 0x01) {
            events = new ArrayList<AppEvent>();
            // readList fills the fresh list, using AppEvent's class loader to rebuild each
            // element.
            in.readList(events, AppEvent.class.getClassLoader());
        } else {
            events = null;
        }
        lastEvent = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (events == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(events);
        }
        dest.writeLong(lastEvent);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GetAppEventContent> CREATOR = new Parcelable.Creator<GetAppEventContent>() {
        @Override
        public GetAppEventContent createFromParcel(Parcel in) {
            return new GetAppEventContent(in);
        }

        @Override
        public GetAppEventContent[] newArray(int size) {
            return new GetAppEventContent[size];
        }
    };
}

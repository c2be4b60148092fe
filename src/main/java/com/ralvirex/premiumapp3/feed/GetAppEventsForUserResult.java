/*
 * Wraps the "Content" object of the user's app events reply and carries it as a Parcelable.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GetAppEventsForUserResult extends BaseResult implements Parcelable
{
    @SerializedName("Content")
    GetAppEventContent appEventsForUser;


    /**
     * writeValue records the value's type and handles null, so readValue restores either a
     * GetAppEventContent or null; fields inherited from BaseResult are not written or read here.
     */
    protected GetAppEventsForUserResult(Parcel in) {
        appEventsForUser = (GetAppEventContent) in.readValue(GetAppEventContent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(appEventsForUser);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GetAppEventsForUserResult> CREATOR = new Parcelable.Creator<GetAppEventsForUserResult>() {
        @Override
        public GetAppEventsForUserResult createFromParcel(Parcel in) {
            return new GetAppEventsForUserResult(in);
        }

        @Override
        public GetAppEventsForUserResult[] newArray(int size) {
            return new GetAppEventsForUserResult[size];
        }
    };
}

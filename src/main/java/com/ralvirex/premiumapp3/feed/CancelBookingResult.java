/*
 * Cancellation result: BaseResult status info plus a "Content" payload whose booking id drives the
 * local cache update. updateBookingListCache loads the stored user profile and asks it to cancel
 * and refresh the cached entry for that id. Only content is parcelled; the inherited info is not
 * written, so it is null after unparcelling.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelBookingResult extends BaseResult
implements  android.os.Parcelable
{
    public CancelBookingContent getBookingCancellationContent() {
        return content;
    }

    public void updateBookingListCache() {
        UserProfile userProfile = UserProfile.loadUserProfile();
        userProfile.cancelAndUpdateBookingListCache(getBookingId());
    }

    public static final Parcelable.Creator<CancelBookingResult> CREATOR = new Parcelable.Creator<CancelBookingResult>() {
        @Override
        public CancelBookingResult createFromParcel(Parcel in) {
            return new CancelBookingResult(in);
        }

        @Override
        public CancelBookingResult[] newArray(int size) {
            return new CancelBookingResult[size];
        }
    };

    protected CancelBookingResult(Parcel in) {
        content = (CancelBookingContent) in.readValue(CancelBookingContent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(content);
    }

    @SerializedName("Content")
    public CancelBookingContent content;

    public int getBookingId()
    {
        // -1 is returned when content is absent, so in that case updateBookingListCache passes -1
        // to the profile.
        int retVal = -1;

        if (content !=  null)
        {
            retVal = content.bookingId;
        }
        return retVal;
    }


}

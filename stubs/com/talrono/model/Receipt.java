// Stand-in for the Judo payment SDK's Receipt (billing): the outcome of a card registration, Parcelable.
package com.talrono.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Receipt implements Parcelable {

    private final String mErrorExplanation;

    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel source) {
            return new Receipt(source.readString());
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    public Receipt(String errorExplanation) {
        mErrorExplanation = errorExplanation;
    }

    public String getErrorExplanation() {
        return mErrorExplanation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mErrorExplanation);
    }
}

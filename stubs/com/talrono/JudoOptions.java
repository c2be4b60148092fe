// Stand-in for the Judo payment SDK's JudoOptions (billing): the card registration's judo id, consumer reference
// and mobile number, Parcelable, with its Builder.
package com.talrono;

import android.os.Parcel;
import android.os.Parcelable;

public final class JudoOptions implements Parcelable {

    private final String mJudoId;
    private final String mConsumerRef;
    private final String mMobileNumber;

    public static final Parcelable.Creator<JudoOptions> CREATOR = new Parcelable.Creator<JudoOptions>() {
        @Override
        public JudoOptions createFromParcel(Parcel source) {
            return new JudoOptions(source.readString(), source.readString(), source.readString());
        }

        @Override
        public JudoOptions[] newArray(int size) {
            return new JudoOptions[size];
        }
    };

    private JudoOptions(String judoId, String consumerRef, String mobileNumber) {
        mJudoId = judoId;
        mConsumerRef = consumerRef;
        mMobileNumber = mobileNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mJudoId);
        dest.writeString(mConsumerRef);
        dest.writeString(mMobileNumber);
    }

    public static final class Builder {
        private String mJudoId;
        private String mConsumerRef;
        private String mMobileNumber;

        public Builder setJudoId(String judoId) {
            mJudoId = judoId;
            return this;
        }

        public Builder setConsumerRef(String consumerRef) {
            mConsumerRef = consumerRef;
            return this;
        }

        public Builder setMobileNumber(String mobileNumber) {
            mMobileNumber = mobileNumber;
            return this;
        }

        public JudoOptions build() {
            return new JudoOptions(mJudoId, mConsumerRef, mMobileNumber);
        }
    }
}

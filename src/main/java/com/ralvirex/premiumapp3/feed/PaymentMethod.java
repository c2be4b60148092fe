/*
 * Carries a payment method's id and numeric type, both parsed from the server, and passes them
 * between Android components as a Parcelable.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method by id and type (1 cash, 2 card, 3 PayPal, 4 account, 5 purse).
 */
public class PaymentMethod implements Parcelable
{
    @SerializedName("Id")
    public int id;

    @SerializedName("Type")
    public int type;

    public PaymentMethod(int id, int type)
    {
        this.id = id;
        this.type = type;
    }

    /**
     * Reads the two ints in the order writeToParcel wrote them, id then type. Changing one order
     * without the other would swap the values.
     */
    protected PaymentMethod(Parcel in)
    {
        id = in.readInt();
        type = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeInt(type);
    }

    /**
     * Lets the platform rebuild single instances through the protected parcel constructor, and
     * build sized arrays.
     */
    public static final Parcelable.Creator<PaymentMethod> CREATOR = new Parcelable.Creator<PaymentMethod>()
    {
        @Override
        public PaymentMethod createFromParcel(Parcel in)
        {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size)
        {
            return new PaymentMethod[size];
        }
    };
}

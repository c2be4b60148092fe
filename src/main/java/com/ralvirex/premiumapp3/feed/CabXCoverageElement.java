/*
 * Coverage-area record parsed by Gson from the Centre, Id, Name, Radius, Rating, Reference and
 * Time fields, and passed between Android components as a Parcelable. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them (centre, id, name, radius, rating,
 * reference, time). Adding or reordering a field on only one side shifts every later read and
 * corrupts the values.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CabXCoverageElement implements android.os.Parcelable
{
    public static final Parcelable.Creator<CabXCoverageElement> CREATOR = new Parcelable.Creator<CabXCoverageElement>()
    {
        @Override
        public CabXCoverageElement createFromParcel(Parcel in)
        {
            return new CabXCoverageElement(in);
        }

        @Override
        public CabXCoverageElement[] newArray(int size)
        {
            return new CabXCoverageElement[size];
        }
    };

    protected CabXCoverageElement(Parcel in) {
        // readValue pairs with writeValue, which also records a null centre, so the cast gets null
        // back when none was written.
        centre = (CabXOperatorCoverageCentre) in.readValue(CabXOperatorCoverageCentre.class.getClassLoader());
        id = in.readInt();
        name = in.readString();
        radius = in.readInt();
        rating = in.readInt();
        reference = in.readString();
        time = in.readString();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(centre);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(radius);
        dest.writeInt(rating);
        dest.writeString(reference);
        dest.writeString(time);
    }
    @SerializedName("Centre")
    CabXOperatorCoverageCentre centre;

    @SerializedName("Id")
    int id;

    @SerializedName("Name")
    String name;

    @SerializedName("Radius")
    int  radius;

    @SerializedName("Rating")
    int   rating;

    @SerializedName("Reference")
    String reference;

    @SerializedName("Time")
    String time;

    /**
     * Get centre
     * @return the centre
     */
    public CabXOperatorCoverageCentre getCentre()
    {
        return centre;
    }

    /**
     * Get radius
     * @return the radius
     */
    public int getRadius() {
        return radius;
    }
}

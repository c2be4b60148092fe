/*
 * Carries the driver, vehicle, location and ETA data for one booking, mapped from server JSON by
 * the Gson names on its fields. As a Parcelable it can pass between Android components.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The getters expose the parts used for display and
 * for placing the vehicle on a map.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class VehicleDetails implements android.os.Parcelable {
    @SerializedName("AuthorizationReference")
    String authorizationReference;
    @SerializedName("BookingId")
    long bookingId;
    @SerializedName("BookingReference")
    String bookingReference;
    @SerializedName("CabExchangeVendorId")
    String cabExchangeVendorId;
    @SerializedName("CarDetailsId")
    long CarDetailsId;
    @SerializedName("Distance")
    float distance;
    @SerializedName("DriverCallSign")
    String driverCallSign;
    @SerializedName("DriverForename")
    String driverForename;
    @SerializedName("DriverSurname")
    String driverSurname;
    @SerializedName("DriverTelephoneNumber")
    String driverTelephoneNumber;
    @SerializedName("EtaSeconds")
    long etaSeconds;
    @SerializedName("ImageEncoded")
    String imageEncoded;
    @SerializedName("ImageFormat")
    String imageFormat;
    @SerializedName("ImageHeight")
    int imageHeight;
    @SerializedName("ImageWidth")
    int imageWidth;
    @SerializedName("LocationDateTime")
    String locationDateTime;
    @SerializedName("Heading")
    float heading;
    @SerializedName("LocationLatitude")
    double locationLatitude;
    @SerializedName("LocationLongitude")
    double locationLongitude;
    @SerializedName("TaxiLicenceNumber")
    String taxiLicenseNumber;
    @SerializedName("VehicleCallSign")
    String vehicleCallSign;
    @SerializedName("VehicleColour")
    String vehicleColour;
    @SerializedName("VehicleMake")
    String vehicleMake;
    @SerializedName("VehicleModel")
    String vehicleModel;
    @SerializedName("VehicleRegistrationNumber")
    String vehicleRegistrationNumber;

    /**
     * A missing forename or surname appears as the text "null".
     */
    public String getDriverName() {
        return driverForename + " " + driverSurname ;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleRegistrationNumber() {
        return vehicleRegistrationNumber;
    }

    /**
     * Builds a new LatLng from the stored coordinates on every call.
     */
    public LatLng getVehicleLatLng() {
        return new LatLng(locationLatitude, locationLongitude);
    }

    public float getVehicleHeading() {
        return heading;
    }

    public String getVehicleCallSign() {
        return vehicleCallSign;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field tags,
     * so adding, removing or reordering a field on one side without the other shifts every value
     * after it.
     */
    protected VehicleDetails(Parcel in) {
        authorizationReference = in.readString();
        bookingId = in.readLong();
        bookingReference = in.readString();
        cabExchangeVendorId = in.readString();
        CarDetailsId = in.readLong();
        distance = in.readFloat();
        driverCallSign = in.readString();
        driverForename = in.readString();
        driverSurname = in.readString();
        driverTelephoneNumber = in.readString();
        etaSeconds = in.readLong();
        imageEncoded = in.readString();
        imageFormat = in.readString();
        imageHeight = in.readInt();
        imageWidth = in.readInt();
        locationDateTime = in.readString();
        heading = in.readFloat();
        locationLatitude = in.readDouble();
        locationLongitude = in.readDouble();
        taxiLicenseNumber = in.readString();
        vehicleCallSign = in.readString();
        vehicleColour = in.readString();
        vehicleMake = in.readString();
        vehicleModel = in.readString();
        vehicleRegistrationNumber = in.readString();
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including the encoded image string, so the parcel grows with the size of
     * that image.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationReference);
        dest.writeLong(bookingId);
        dest.writeString(bookingReference);
        dest.writeString(cabExchangeVendorId);
        dest.writeLong(CarDetailsId);
        dest.writeFloat(distance);
        dest.writeString(driverCallSign);
        dest.writeString(driverForename);
        dest.writeString(driverSurname);
        dest.writeString(driverTelephoneNumber);
        dest.writeLong(etaSeconds);
        dest.writeString(imageEncoded);
        dest.writeString(imageFormat);
        dest.writeInt(imageHeight);
        dest.writeInt(imageWidth);
        dest.writeString(locationDateTime);
        dest.writeFloat(heading);
        dest.writeDouble(locationLatitude);
        dest.writeDouble(locationLongitude);
        dest.writeString(taxiLicenseNumber);
        dest.writeString(vehicleCallSign);
        dest.writeString(vehicleColour);
        dest.writeString(vehicleMake);
        dest.writeString(vehicleModel);
        dest.writeString(vehicleRegistrationNumber);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel calls the protected
     * constructor, and newArray allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<VehicleDetails> CREATOR = new Parcelable.Creator<VehicleDetails>() {
        @Override
        public VehicleDetails createFromParcel(Parcel in) {
            return new VehicleDetails(in);
        }

        @Override
        public VehicleDetails[] newArray(int size) {
            return new VehicleDetails[size];
        }
    };
}

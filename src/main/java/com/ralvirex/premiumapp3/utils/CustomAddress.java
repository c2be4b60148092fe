/*
 * Address subclass that can be built from another Address, from a Parcel, empty, or from a place
 * id whose coordinates arrive later. The Address and Parcel paths copy the same set of fields. The
 * place-id path starts without coordinates and fills them in from a LocationClient lookup. It then
 * posts EVENT_ADDRESS_PLACE_REFRESH_REQUEST on the application bus so listeners can refresh.
 */
package com.ralvirex.premiumapp3.utils;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_REFRESH_REQUEST;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

// Parcelable address that can also resolve its coordinates from a place id
public class CustomAddress extends Address implements Parcelable {
    /**
     * Both createFromParcel variants ignore the class loader and decode through
     * CustomAddress(Parcel).
     */
    public static Parcelable.Creator<CustomAddress> CREATOR = new Parcelable.ClassLoaderCreator<CustomAddress>() {

        @Override
        public CustomAddress createFromParcel(Parcel source, ClassLoader loader) {
            return new CustomAddress(source);
        }

        @Override
        public CustomAddress createFromParcel(Parcel source) {
            return new CustomAddress(source);
        }

        @Override
        public CustomAddress[] newArray(int size) {
            return new CustomAddress[size];
        }
    };

    public CustomAddress(Address address) {
        // Every constructor uses the device's default locale, whatever locale the copied address
        // had.
        super(Locale.getDefault());
        initialise(address);
    }

    /**
     * Returns before the lookup finishes; latitude and longitude are set only if it succeeds.
     */
    public CustomAddress(String placeId) {
        super(Locale.getDefault());
        // Pass in place and get the lat & long of it
        setPlaceId(placeId);
    }

    private void initialise(Address address) {
        // Only the first two address lines are copied, along with the fields listed below.
        this.setAddressLine(0, address.getAddressLine(0));
        this.setAddressLine(1, address.getAddressLine(1));
        this.setLatitude(address.getLatitude());
        this.setLongitude(address.getLongitude());
        this.setCountryName(address.getCountryName());
        this.setPostalCode(address.getPostalCode());
        this.setCountryCode(address.getCountryCode());
        this.setAdminArea(address.getAdminArea());
        this.setFeatureName(address.getFeatureName());
        this.setLocality(address.getLocality());
        this.setPhone(address.getPhone());
        this.setPremises(address.getPremises());
        this.setSubAdminArea(address.getSubAdminArea());
        this.setSubLocality(address.getSubLocality());
        this.setSubThoroughfare(address.getSubThoroughfare());
        this.setThoroughfare(address.getThoroughfare());
        this.setUrl(address.getUrl());
    }

    public CustomAddress(Parcel in) {
        super(Locale.getDefault());

        Address address;

        // Expects the Parcel in the base Address format, which writeToParcel produces by
        // delegating to super.
        address = Address.CREATOR.createFromParcel(in);

        this.setAddressLine(0, address.getAddressLine(0));
        this.setAddressLine(1, address.getAddressLine(1));
        this.setLatitude(address.getLatitude());
        this.setLongitude(address.getLongitude());
        this.setCountryName(address.getCountryName());
        this.setPostalCode(address.getPostalCode());
        this.setCountryCode(address.getCountryCode());
        this.setAdminArea(address.getAdminArea());
        this.setFeatureName(address.getFeatureName());
        this.setLocality(address.getLocality());
        this.setPhone(address.getPhone());
        this.setPremises(address.getPremises());
        this.setSubAdminArea(address.getSubAdminArea());
        this.setSubLocality(address.getSubLocality());
        this.setSubThoroughfare(address.getSubThoroughfare());
        this.setThoroughfare(address.getThoroughfare());
        this.setUrl(address.getUrl());
    }

    // Update latitude and longitude interface
    interface LatLongUpdateInterface {
        void updateLatLong(LatLng latLng);
    }

    public CustomAddress() {
        super(Locale.getDefault());
    }

    public void setPlaceId(String placeId) {
        // The lookup returns the latitude and longitude of the place asynchronously
        LatLongUpdateInterface latLongUpdateInterface = new LatLongUpdateInterface() {
            @Override
            public void updateLatLong(LatLng myLatLng) {
                setLongitude(myLatLng.longitude);
                setLatitude(myLatLng.latitude);
                ApplicationInstance.mBus.post(new EVENT_ADDRESS_PLACE_REFRESH_REQUEST()); // Tell UI they need to update their list
            }
        };

        // On a successful status, the first place's coordinates are stored and the refresh event
        // is posted. The buffer is released on both outcomes, and on failure the coordinates stay
        // as they were.
        LocationClient.getInstance().performPlaceIdLookup(placeId, new ResultCallback<PlaceBuffer>() {
            @Override
            public void onResult(PlaceBuffer places) {
                if (places.getStatus().isSuccess()) {
                    // A successful result is taken to hold at least one place.
                    final Place myPlace = places.get(0); // Only interested in the first member

                    latLongUpdateInterface.updateLatLong(myPlace.getLatLng()); // Update the latitude and longitude
                }
                places.release();
            }
        });
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}

package com.ralvirex.premiumapp3.feed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookingContent implements android.os.Parcelable
{
    static public class MetaData extends BaseClass.MetaData
    {
        static public final String BOOKING_ID             = "BookingId";
        static public final String ORIGIN_ADDRESS         = "originAddress";
        static public final String DESTINATION_ADDRESS    = "destinationAddress";
        static public final String BOOKING_RECORD         = "BOOKING_RECORD";
        static public final String TRACKING_RECORD        = "TRACKING_RECORD";
    }
    
    @SerializedName("BookingDate")
    String  bookingDate;

    @SerializedName("BookingId")
    int     bookingId;
    
    @SerializedName("BookingReference")
    String  bookingReference;
    
    @SerializedName("CabExchangeVendorId")
    String  cabExchangeVendorId;
    
    @SerializedName("ConfirmedPrice")
    float   confirmedPrice;
    
    @SerializedName("Currency")
    String  currency;
    
    @SerializedName("FromAddress")
    public BookingAddress fromAddress;
    
    @SerializedName("ToAddress")
    BookingAddress toAddress;
    
    @SerializedName("VehicleDetails")
    VehicleDetails vehicleDetails;
    
    @SerializedName("IsAvailable")
    boolean isAvailable;
    
    @SerializedName("IsChanged")
    boolean isChanged;
    
    @SerializedName("JobNumber")
    int     jobNumber;
    
    @SerializedName("PaymentMethod")
    PaymentMethod paymentMethod;
    
    @SerializedName("PickUpASAP")
    boolean pickUpASAP;

    @SerializedName("PickUpDate")
    String  pickUpDate;
    
    @SerializedName("LocalPickupDate")
    String localPickupDate;

    @SerializedName("PickupMessage")
    String  pickupMessage;

    @SerializedName("PickupMessageLabel")
    String  pickupMessageLabel;
    
    @SerializedName("Price")
    float   price;
    
    @SerializedName("PricingMethod")
    PricingMethod pricingMethod;
    
    @SerializedName("Status")
    BookingStatus status;
    
    @SerializedName("StatusLabel")
    String statusLabel;
    
    @SerializedName("VehicleSpecification")
    String vehicleSpecification;
    
    @SerializedName("VendorName")
    String vendorName;
    
    @SerializedName("VendorPhone")
    String vendorPhone;
    
    @SerializedName("utcBookingDate")
    String utcBookingDate;
    
    @SerializedName("utcPickUpDate")
    String utcPickUpDate;
    
    @SerializedName("PaymentType")                  // Index into GetPaymentMethods.PaymentType
    int paymentType;

    @SerializedName("ThreeDAuthResult")
    ThreeDSecureResult threeDSecureResult;


    /**
    *   Get the booking as a bundle
    *   @param  bookingType String that describes the booking type, used as the key.
    *   @return Bundle containing this booking
    */
    public Bundle getBookingIdAsBundle(String bookingType)
    {
        Bundle parameters = new Bundle();
        parameters.putParcelable(bookingType, this);
        return parameters;
    }

    /**
     * Indicates whether another booking is "equal to" this one.
     *
     * @param   o   the booking with which to compare.
     * @return  <code>true</code> if this booking is the same as the
     *          argument; <code>false</code> otherwise.
     */
    public boolean equals(BookingContent o)
    {
        boolean retval

                = (this != null)
                && (o != null)
                && (Utility.compareString(bookingDate, o.bookingDate))
                && (bookingId == o.bookingId)
                && (Utility.compareString(bookingReference, o.bookingReference))
                && (Utility.compareString(cabExchangeVendorId, o.cabExchangeVendorId))
                && (confirmedPrice == o.confirmedPrice)
                && (Utility.compareString(currency, o.currency))
                && (((null == fromAddress) && (null == o.fromAddress)) || ((null != fromAddress) && fromAddress.equals(o.fromAddress)) || ((null != o.fromAddress) && o.fromAddress.equals(fromAddress)))
                && (((null == toAddress) && (null == o.toAddress)) || ((null != toAddress) && toAddress.equals(o.toAddress)) || ((null != o.toAddress) && o.toAddress.equals(toAddress)))
                && (isAvailable == o.isAvailable)
                && (isChanged == o.isChanged)
                && (jobNumber == o.jobNumber)
                && (pickUpASAP == o.pickUpASAP)
                && (Utility.compareString(pickUpDate, o.pickUpDate))
                && (Utility.compareString(pickupMessage, o.pickupMessage))
                && (Utility.compareString(pickupMessageLabel, o.pickupMessageLabel))
                && (price == o.price)
                && ((null == pricingMethod) ? (null == o.pricingMethod) : pricingMethod.equals(o.pricingMethod))
                && ((null == status) ? (null == o.status) : status.equals(o.status))
                && (Utility.compareString(statusLabel, o.statusLabel))
                && (Utility.compareString(vehicleSpecification, o.vehicleSpecification))
                && (Utility.compareString(vendorName, o.vendorName))
                && (Utility.compareString(vendorPhone, o.vendorPhone))
                && (Utility.compareString(utcBookingDate, o.utcBookingDate))
                && (Utility.compareString(utcPickUpDate, o.utcPickUpDate))
        ;


        return retval;
    }
    
    public static final Parcelable.Creator<BookingContent> CREATOR = new Parcelable.Creator<BookingContent>()
    {
        @Override
        public BookingContent createFromParcel(Parcel in)
        {
            return new BookingContent(in);
        }

        @Override
        public BookingContent[] newArray(int size)
        {
            return new BookingContent[size];
        }
    };

    protected BookingContent(Parcel in)
    {
        bookingDate = in.readString();
        bookingId = in.readInt();
        bookingReference = in.readString();
        cabExchangeVendorId = in.readString();
        confirmedPrice = in.readFloat();
        currency = in.readString();
        fromAddress = (BookingAddress) in.readValue(BookingAddress.class.getClassLoader());
        toAddress = (BookingAddress) in.readValue(BookingAddress.class.getClassLoader());
        vehicleDetails = in.readParcelable(VehicleDetails.class.getClassLoader());
        isAvailable = in.readByte() != 0;
        isChanged = in.readByte() != 0;
        jobNumber = in.readInt();
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        paymentType = in.readInt();
        pickUpASAP = in.readByte() != 0;
        pickUpDate = in.readString();
        localPickupDate = in.readString();
        pickupMessage = in.readString();
        pickupMessageLabel = in.readString();
        price = in.readFloat();
        pricingMethod = (PricingMethod)in.readValue(PricingMethod.class.getClassLoader());
        status = (BookingStatus)in.readValue(BookingStatus.class.getClassLoader());
        statusLabel = in.readString();
        vehicleSpecification = in.readString();
        vendorName = in.readString();
        vendorPhone = in.readString();
        utcBookingDate = in.readString();
        utcPickUpDate = in.readString();
        threeDSecureResult = in.readParcelable(ThreeDSecureResult.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(bookingDate);
        dest.writeInt(bookingId);
        dest.writeString(bookingReference);
        dest.writeString(cabExchangeVendorId);
        dest.writeFloat(confirmedPrice);
        dest.writeString(currency);
        dest.writeValue(fromAddress);
        dest.writeValue(toAddress);
        dest.writeParcelable(vehicleDetails, 0);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeByte((byte) (isChanged ? 1 : 0));
        dest.writeInt(jobNumber);
        dest.writeParcelable(paymentMethod, 0);
        dest.writeInt(paymentType);
        dest.writeByte((byte) (pickUpASAP ? 1 : 0));
        dest.writeString(pickUpDate);
        dest.writeString(localPickupDate);
        dest.writeString(pickupMessage);
        dest.writeString(pickupMessageLabel);
        dest.writeFloat(price);
        dest.writeValue(pricingMethod);
        dest.writeValue(status);
        dest.writeString(statusLabel);
        dest.writeString(vehicleSpecification);
        dest.writeString(vendorName);
        dest.writeString(vendorPhone);
        dest.writeString(utcBookingDate);
        dest.writeString(utcPickUpDate);
        dest.writeParcelable(threeDSecureResult, flags);
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Get the booking ID
     * @return the booking ID
     */
    public int getBookingId()
    {
        return bookingId;
    }

    /**
     * Get the short form of the booking reference
     * @return the trailing number of the booking reference, or the full reference if it doesn't match
     */
    public String getBookingReferenceShort()
    {
        String retval = null;
        final Pattern bookingReferenceRegEx = Pattern.compile("^V[0-9]+-A[0-9]+-([0-9]+)$");              // Extract the digits after the last -
        Matcher matches = bookingReferenceRegEx.matcher(bookingReference);

        if (matches.find())
        {
            retval = matches.group(1);
        }
        else
        {
            retval = bookingReference;
        }

        return retval;
    }

    /**
     * Get the booking date
     * @return booking date
     */
    public String getBookingDate() { return bookingDate; }

    /**
     * Get the pickup date
     * @return the pickup date
     */
    public String getPickupDate()
    {
        return pickUpDate;
    }
    /**
     * Get the pickup date as a calendar
     * @return the pickup date
     */
    public Calendar getPickupDateValue()
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar value = Calendar.getInstance();
        try
        {
            value.setTime(fmt.parse(pickUpDate));
        }
        catch (Exception ex)
        {
            // Do nothing
        }
        return value;
    }

    public String getLocalPickupDate()
    {
        return localPickupDate;
    }

    public Calendar getLocalPickupDateValue()
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar value = Calendar.getInstance();
        try
        {
            value.setTime(fmt.parse(localPickupDate));
        }
        catch (Exception ex)
        {
            // Do nothing
        }
        return value;
    }

    /**
     * Get the booking's currency
     * @return currency as a string
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * Get the vendor name
     * @return vendor name as a string
     */
    public String getVendorName()
    {
        return vendorName;
    }

    /**
     * Get the booking date as a number
     * @return booking date
     */
    public long getBookingDateAsNumber()
    {
        return Utility.getDateAsNumber(getBookingDate());
    }

    /**
     * Get the pickup date as a number
     * @return pickup date
     */
    public long getPickupDateAsNumber()
    {
        return Utility.getDateAsNumber(getPickupDate());
    }

    /**
     * Get the from address as BookingAddress
     * @return from address object
     */
    public BookingAddress getFromAddress() { return fromAddress; }

    /**
     * Get the to address as BookingAddress
     * @return to address object
     */
    public BookingAddress getToAddress() { return toAddress; }


    /**
     * Get the payment method
     * @return the payment method
     */
    public PaymentMethod getPaymentMethod()
    {
        return paymentMethod;
    }



    /**
     *  get the PaymentType value as a formatted string that can be displayed to the user
     * @return PaymentType as a String.
     */
    public String getPaymentType()
    {
        String retval;
        switch(GetPaymentMethods.PaymentType.values()[paymentType])
        {

            case PURSE_ACCOUNT:
                retval = ApplicationInstance.getContext().getString(R.string.booking_details_purse_account);
                break;
            case PERSONAL_ACCOUNT:
                retval = ApplicationInstance.getContext().getString(R.string.booking_details_personal_account);
                break;
            case CASH:
                retval = ApplicationInstance.getContext().getString(R.string.booking_details_cash);
                break;
            case PAYPAL:
                retval = ApplicationInstance.getContext().getString(R.string.booking_details_paypal);
                break;
            case CREDIT_CARD:
                retval = ApplicationInstance.getContext().getString(R.string.booking_details_credit_card);
                break;
            default:
                retval = ApplicationInstance.getContext().getString(R.string.booking_details_cash);
                break;
        }

        return retval;
    }


    /**
     * Get the booking status
     * @return booking status
     */
    public BookingStatus getBookingStatus() { return (null == status) ? BookingStatus.Unknown : status; }

    /**
     * Set the booking status to cancelled
     */
    public void setBookingCancelled()
    {
        status = BookingStatus.Cancelled;
        statusLabel = BookingStatus.Cancelled.toString();
    }

    /**
     * Set the booking status to dispatched
     */
    public void setBookingDispatched()
    {
        status = BookingStatus.Dispatched;
        statusLabel = BookingStatus.Dispatched.toString();
    }

    /**
     * Set the booking status to completed
     */
    public void setBookingCompleted()
    {
        status = BookingStatus.Completed;
        statusLabel = BookingStatus.Completed.toString();
    }

    /**
     * Set the booking status to passenger on board
     */
    public void setBookingPassengerOnBoard()
    {
        status = BookingStatus.PassengerOnBoard;
        statusLabel = BookingStatus.PassengerOnBoard.toString();
    }

    /**
     * Set the booking status to vehicle arrived
     */
    public void setBookingVehicleArrived()
    {
        status = BookingStatus.VehicleArrived;
        statusLabel = BookingStatus.VehicleArrived.toString();
    }


    /**
     * Get the from address lat long
     * @return Address latitude/longitude
      */
    public LatLng getFromAddressLatLng()
    {
        BookingAddress fromAddress = getFromAddress();
        LatLng returnLatLng = null;
        if (fromAddress != null) {
            returnLatLng = getFromAddress().getLatLong();
        }
        return returnLatLng;
    }

    /**
     * Get the to address lat long
     * @return Address latitude/longitude
     */
    public LatLng getToAddressLatLng()
    {
        BookingAddress toAddress = getToAddress();
        LatLng returnLatLng = null;
        if (toAddress != null) {
            returnLatLng = getToAddress().getLatLong();
        }
        return returnLatLng;
    }

    /**
     * Get whether or not the booking is an as directed or not
     * @return whether or not the booking is an as directed or not
     */
    public boolean isAsDirected()
    {
        return ((toAddress == null) || (toAddress.getAddressFirstLine().length() == 0));

    }


    /**
     *
     * @return particulars of vehicle
     */
    public String getVehicleSpecification()
    {
        return vehicleSpecification;
    }


    /**
     *
     * @return true if booking has vehicle details
     */
    public boolean hasVehicleDetails()
    {
        return vehicleDetails != null;
    }

    /**
     *
     * @return the object that contains the vehicle details
     */
    public VehicleDetails getVehicleDetails()
    {
        return vehicleDetails;
    }


    /**
     * Get the price
     * @return the price or confirmed price
     */
    public Float getPrice()
    {
        return (confirmedPrice > 0.00f) ? confirmedPrice : price;   // use confirmed price if present else price
    }

    /**
     * Get the formatted price
     * @return formatted price as a string
     */
    public String getFormattedPrice()
    {
        return Utility.getFormattedPrice(currency, getPrice());
    }

    /**
     * Get the pricing method
     * @return the pricing method
     */
    public PricingMethod getPricingMethod()
    {
        return pricingMethod;
    }

    /**
     * Get the pricing method as a string
     * @return pricing method
     */
    public String getFormattedPricingMethod()
    {
        return PricingMethod.getPricingMethodAsString(getPricingMethod());
    }


    /**
     * Indicates whether the booking is active
     * @return whether the booking is active (true) or archived (false)
     */
    public boolean isActive()
    {
        BookingStatus status = getBookingStatus();
        boolean retval = true;
        switch (status)
        {
            case Unknown:
            case Cancelled:
            case NoFare:
            case Completed:
                retval = false;                             // Unknown, cancelled, no fare or completed bookings are not active.
                break;
        }
        return retval;
    }

    /**
     * Get the pickup message
     * @return pick up message
     */
    public String getPickupMessage()
    {
        return pickupMessage;
    }


    /**
     * Set the pickup message
     */
    public void setPickupMessage(String pickupMessage)
    {
        this.pickupMessage = pickupMessage;
    }

    /**
     * Get ACS result
     */
    public ThreeDSecureResult getThreeDSecureResult() { return threeDSecureResult; }

    /**
     * Set ACS result
     * @param threeDSecureResult ACS result
     */
    public void setThreeDSecureResult(ThreeDSecureResult threeDSecureResult) { this.threeDSecureResult = threeDSecureResult; }

}

/*
 * Holds app-wide settings that Gson parses from a JSON reply, and exposes them through getters.
 * Most getters return the parsed value unchanged, so a member missing from the reply reads as
 * null, 0 or false. The three colour getters convert their strings with Color.parseColor on each
 * call, and getDefaultLocation builds a new LatLng from two stored doubles. The nested enum and
 * VehicleSpecifications class are parsed as parts of the same object.
 */
package com.ralvirex.premiumapp3.feed;

import android.graphics.Color;

import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The app's settings as the app preferences answer them (AppPreferences.Content "Settings"):
 * texts in the user's language, colours, images, lists and the payment provider values.
 */
public class TranslatedSettings
{
    /**
     * Gson maps the ValidationMethod string onto these constants by name; a name not listed here,
     * or a missing member, gives null.
     */
    public enum ValidationMethod
    {
        None,
        SMS,
        Email
    }

    /**
     * One entry for each vehicle type in the VehicleSpecifications list; its fields default to
     * null or 0 when absent.
     */
    public static class VehicleSpecifications
    {
        @SerializedName("Name")
        String name;

        @SerializedName("Position")
        int position;                                           // Index into the vehicle icons and markers

        @SerializedName("PassengerCount")
        int passengerCount;

        /**
         * Stays a raw string, because nothing here converts it the way the top-level colour
         * getters do.
         */
        @SerializedName("Color")
        String color;

        public String getName() { return name; }

        public int getPosition() { return position; }

        public int getPassengerCount() { return passengerCount; }

        public String getColor() { return color; }
    }

    @SerializedName("AppTitle")
    String appTitle;

    @SerializedName("NavigationBarBGColour")
    String navigationBarBGColour;

    @SerializedName("EmphasisBGColour")
    String emphasisBGColour;

    @SerializedName("TextBoxFGColour")
    String textBoxFGColour;

    @SerializedName("PrimaryBGImage")
    ImagePreference primaryBGImage;

    @SerializedName("MapCentreMarker")
    ImagePreference mapCentreMarker;

    @SerializedName("CentreMarkerError")
    ImagePreference centreMarkerError;

    @SerializedName("MapCentreCross")
    ImagePreference mapCentreCross;

    @SerializedName("MapCentreMarkerSpinner")
    ImagePreference mapCentreMarkerSpinner;

    /**
     * Parsed separately from the icon and marker lists; this class never compares the lengths of
     * those lists.
     */
    @SerializedName("VehicleSpecifications")
    List<VehicleSpecifications> vehicleSpecifications;

    @SerializedName("VehicleIcons")
    List<ImagePreference> vehicleIcons;

    @SerializedName("VehicleMarkers")
    List<ImagePreference> vehicleMarkers;

    @SerializedName("VehicleMarkerIconNames")
    List<String> vehicleMarkerIconNames;

    @SerializedName("ReleaseBookingTitle")
    String releaseBookingTitle;

    @SerializedName("SagePreAuthMessageURL")
    String sagePreAuthMessageURL;

    /**
     * Null when the member is missing or holds a name the enum does not list.
     */
    @SerializedName("ValidationMethod")
    ValidationMethod validationMethod;

    @SerializedName("CreditCardProvider")
    Utility.CreditCardProvider creditCardProvider;

    @SerializedName("CustomCreditCardOptionalFields")   // Bit flags: 1 name, 2 address, 4 postcode, 8 country, 16 id number
    int customCreditCardOptionalFields;

    @SerializedName("CustomCreditCardTypes")            // Bit flags of the accepted Utility.CUSTOM_CREDIT_CARD_TYPE_ values
    int customCreditCardTypes;

    @SerializedName("CustomerUnsupportedCreditCardTypeMessage")
    String customerUnsupportedCreditCardTypeMessage;

    @SerializedName("DefaultCountry")
    String defaultCountry;

    @SerializedName("AreaCodes")                        // Country -> dialling code
    Map<String, String> areaCodes;

    @SerializedName("CreditCardCountries")              // Country name -> country code
    Map<String, String> creditCardCountries;

    @SerializedName("AirportPickups")                   // Airport code -> airport name
    Map<String, String> airportPickups;

    /**
     * Both default to 0.0 when the reply omits them, and getDefaultLocation then answers LatLng(0,
     * 0).
     */
    @SerializedName("DefaultLatitude")
    double defaultLatitude;

    @SerializedName("DefaultLongitude")
    double defaultLongitude;

    @SerializedName("TaxiServiceTelephoneNumber")
    String taxiServiceTelephoneNumber;

    @SerializedName("TermsURL")
    String termsURL;

    @SerializedName("PrivacyURL")
    String privacyURL;

    /**
     * Payment provider settings passed through unchanged; the two booleans below read false when
     * absent.
     */
    @SerializedName("JudoId")
    String judoId;

    @SerializedName("JudoToken")
    String judoToken;

    @SerializedName("JudoSecret")
    String judoSecret;

    @SerializedName("JudoSandbox")
    boolean judoSandbox;

    @SerializedName("JudoAVSEnabled")
    boolean judoAVSEnabled;

    public String getAppTitle() { return appTitle; }

    /**
     * Color.parseColor runs on every call and throws IllegalArgumentException for a colour string
     * it does not recognise; a null field also throws, so a missing colour leads to an exception
     * rather than a default colour.
     */
    public int getNavigationBarBGColour() { return Color.parseColor(navigationBarBGColour); }

    /**
     * Uses the same conversion and the same failure cases as getNavigationBarBGColour.
     */
    public int getEmphasisBGColour() { return Color.parseColor(emphasisBGColour); }

    public int getTextBoxFGColour() { return Color.parseColor(textBoxFGColour); }

    public ImagePreference getPrimaryBGImage() { return primaryBGImage; }

    public ImagePreference getMapCentreMarker() { return mapCentreMarker; }

    public ImagePreference getCentreMarkerError() { return centreMarkerError; }

    public ImagePreference getMapCentreCross() { return mapCentreCross; }

    public ImagePreference getMapCentreMarkerSpinner() { return mapCentreMarkerSpinner; }

    /**
     * Returns the parsed list object itself, so changes made by the caller show up in these
     * settings.
     */
    public List<VehicleSpecifications> getVehicleSpecifications() { return vehicleSpecifications; }

    public List<ImagePreference> getVehicleIcons() { return vehicleIcons; }

    public List<ImagePreference> getVehicleMarkers() { return vehicleMarkers; }

    public List<String> getVehicleMarkerIconNames() { return vehicleMarkerIconNames; }

    public String getReleaseBookingTitle() { return releaseBookingTitle; }

    public String getSagePreAuthMessageURL() { return sagePreAuthMessageURL; }

    public ValidationMethod getValidationMethod() { return validationMethod; }

    public Utility.CreditCardProvider getCreditCardProvider() { return creditCardProvider; }

    /**
     * Returns the raw bit mask; for example, 6 is 2 | 4 and means address and postcode are
     * optional.
     */
    public int getCustomCreditCardOptionalFieldsEnum() { return customCreditCardOptionalFields; }

    public int getCustomCreditCardTypesEnum() { return customCreditCardTypes; }

    public String getCustomerUnsupportedCreditCardTypeMessage() { return customerUnsupportedCreditCardTypeMessage; }

    public String getDefaultCountry() { return defaultCountry; }

    public Map<String, String> getAreaCodes() { return areaCodes; }

    public Map<String, String> getCreditCardCountries() { return creditCardCountries; }

    public Map<String, String> getAirportPickups() { return airportPickups; }

    /**
     * Builds a new LatLng on each call; for example, 51.5 and -0.12 give LatLng(51.5, -0.12).
     * LatLng clamps the latitude to -90..90 and wraps the longitude into -180..180.
     */
    public LatLng getDefaultLocation() { return new LatLng(defaultLatitude, defaultLongitude); }

    public String getTaxiServiceTelephoneNumber() { return taxiServiceTelephoneNumber; }

    public String getTermsURL() { return termsURL; }

    public String getPrivacyURL() { return privacyURL; }

    public String getJudoId() { return judoId; }

    public String getJudoToken() { return judoToken; }

    public String getJudoSecret() { return judoSecret; }

    public boolean isJudoSandbox() { return judoSandbox; }

    public boolean isJudoAVSEnabled() { return judoAVSEnabled; }
}

/*
 * Provides static helpers for an Android app: server URIs with an optional host override, parsing
 * and wording of date strings in the yyyy-MM-dd HH:mm:ss.SSS form, card-number checks, and remote
 * image loading. A card number goes through luhnCheck, which returns one int of bit flags, and
 * getCustomCreditCardTypeCode turns the type bit back into a short code. Image loading takes size,
 * colour and gravity from optional app resources named after the ImagePreference, builds the image
 * URI with getCDNUri, and gives Glide a Target that passes the bitmap or the failure to an
 * ImageLoadInterface. Shared static state includes a card-code SparseArray filled on first lookup
 * and a Picasso instance built on first use. The response cache field reads
 * ApplicationInstance.getContext() when the class is initialised, so that context must exist
 * before any member of Utility is first touched.
 */
package com.ralvirex.premiumapp3.utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment;
import com.ralvirex.premiumapp3.ui.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.maps.android.SphericalUtil;
import com.talrono.Judo;
import com.talrono.JudoOptions;
import com.talrono.RegisterCardActivity;
import com.talrono.shield.JudoShield;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.IteratorUtils;
import org.json.JSONObject;

public class Utility {
    /**
     * Two anchored alternatives: a number at the start, then a space and a part with no commas or
     * digits; or a part with no commas, then a space and a number at the end. A number is digits
     * with an optional letter, optionally followed by "-" and another such number. "12a-14 High
     * Street" gives group 1 "12a-14", "Flat 3" gives group 2 "3", and "12 High Street, Town"
     * matches neither, because both alternatives reject the comma.
     */
    public static final String HOUSE_NUMBER_REGEX = "^([0-9]+[a-zA-Z]?(?:-[0-9]+[a-zA-Z]?)?) [^,0-9]+$|^[^,]+ ([0-9]+[a-zA-Z]?(?:-[0-9]+[a-zA-Z]?)?)$";

    /**
     * The *_VALUE strings are card type names and the *_CODE strings are what
     * getCustomCreditCardTypeCode returns; only the MASTERCARD and AMEX codes differ from their
     * values.
     */
    public static final String CUSTOM_CREDIT_CARD_TYPE_VISA_VALUE = "VISA";
    public static final String CUSTOM_CREDIT_CARD_TYPE_VISA_CODE = CUSTOM_CREDIT_CARD_TYPE_VISA_VALUE;
    public static final String CUSTOM_CREDIT_CARD_TYPE_MASTERCARD_VALUE = "MASTERCARD";
    public static final String CUSTOM_CREDIT_CARD_TYPE_MASTERCARD_CODE = "MC";
    public static final String CUSTOM_CREDIT_CARD_TYPE_AMEX_VALUE = "AMERICAN EXPRESS";
    public static final String CUSTOM_CREDIT_CARD_TYPE_AMEX_CODE = "AMEX";
    public static final String CUSTOM_CREDIT_CARD_TYPE_JCB_VALUE = "JCB";
    public static final String CUSTOM_CREDIT_CARD_TYPE_JCB_CODE = CUSTOM_CREDIT_CARD_TYPE_JCB_VALUE;
    public static final String CUSTOM_CREDIT_CARD_TYPE_DINERS_VALUE = "DINERS CLUB";
    public static final String CUSTOM_CREDIT_CARD_TYPE_DINERS_CODE = CUSTOM_CREDIT_CARD_TYPE_DINERS_VALUE;
    public static final String CUSTOM_CREDIT_CARD_TYPE_MAESTRO_VALUE = "MAESTRO";
    public static final String CUSTOM_CREDIT_CARD_TYPE_MAESTRO_CODE = CUSTOM_CREDIT_CARD_TYPE_MAESTRO_VALUE;
    public static final String CUSTOM_CREDIT_CARD_TYPE_MCDEBIT_VALUE = "MCDEBIT";
    public static final String CUSTOM_CREDIT_CARD_TYPE_MCDEBIT_CODE = CUSTOM_CREDIT_CARD_TYPE_MCDEBIT_VALUE;
    public static final String CUSTOM_CREDIT_CARD_TYPE_DELTA_VALUE = "DELTA";
    public static final String CUSTOM_CREDIT_CARD_TYPE_DELTA_CODE = CUSTOM_CREDIT_CARD_TYPE_DELTA_VALUE;
    /**
     * Each type is its own bit: VISA 1, MASTERCARD 2, AMEX 4, JCB 8, DINERS 16, MAESTRO 32,
     * MCDEBIT 64, DELTA 128, with INVALID_NUMBER 256 and VALID_NUMBER 512 above them. luhnCheck
     * ORs at most one type bit with at most one of the two number bits, and UNKNOWN (0) means no
     * bit is set.
     */
    public static final int CUSTOM_CREDIT_CARD_TYPE_UNKNOWN = 0;
    public static final int CUSTOM_CREDIT_CARD_TYPE_VISA = 1;
    public static final int CUSTOM_CREDIT_CARD_TYPE_MASTERCARD = CUSTOM_CREDIT_CARD_TYPE_VISA << 1;
    public static final int CUSTOM_CREDIT_CARD_TYPE_AMEX = CUSTOM_CREDIT_CARD_TYPE_MASTERCARD << 1;
    public static final int CUSTOM_CREDIT_CARD_TYPE_JCB = CUSTOM_CREDIT_CARD_TYPE_AMEX << 1;
    public static final int CUSTOM_CREDIT_CARD_TYPE_DINERS = CUSTOM_CREDIT_CARD_TYPE_JCB << 1;
    public static final int CUSTOM_CREDIT_CARD_TYPE_MAESTRO = CUSTOM_CREDIT_CARD_TYPE_DINERS << 1;
    public static final int CUSTOM_CREDIT_CARD_TYPE_MCDEBIT = CUSTOM_CREDIT_CARD_TYPE_MAESTRO << 1;
    public static final int CUSTOM_CREDIT_CARD_TYPE_DELTA = CUSTOM_CREDIT_CARD_TYPE_MCDEBIT << 1;
    public static final int CUSTOM_CREDIT_CARD_INVALID_NUMBER = CUSTOM_CREDIT_CARD_TYPE_DELTA << 1;
    public static final int CUSTOM_CREDIT_CARD_VALID_NUMBER = CUSTOM_CREDIT_CARD_INVALID_NUMBER << 1;

    /**
     * The field flags are 1, 2, 4, 8 and 16, so any set of fields fits in one int combined with
     * OR; the *_VALUE strings below give the text form of each.
     */
    public final static int CUSTOM_CREDIT_CARD_FIELDS_NAME = 1;
    public final static int CUSTOM_CREDIT_CARD_FIELDS_ADDRESS = CUSTOM_CREDIT_CARD_FIELDS_NAME << 1;
    public final static int CUSTOM_CREDIT_CARD_FIELDS_POSTCODE = CUSTOM_CREDIT_CARD_FIELDS_ADDRESS << 1;
    public final static int CUSTOM_CREDIT_CARD_FIELDS_COUNTRY = CUSTOM_CREDIT_CARD_FIELDS_POSTCODE << 1;
    public final static int CUSTOM_CREDIT_CARD_FIELDS_ID_NUMBER = CUSTOM_CREDIT_CARD_FIELDS_COUNTRY << 1;

    public final static String CUSTOM_CREDIT_CARD_FIELDS_NAME_VALUE = "NAME";
    public final static String CUSTOM_CREDIT_CARD_FIELDS_ADDRESS_VALUE = "ADDRESS";
    public final static String CUSTOM_CREDIT_CARD_FIELDS_POSTCODE_VALUE = "POSTCODE";
    public final static String CUSTOM_CREDIT_CARD_FIELDS_COUNTRY_VALUE = "COUNTRY";
    public final static String CUSTOM_CREDIT_CARD_FIELDS_ID_NUMBER_VALUE = "IDNUMBER";

    /**
     * Maps a single type bit to its code; getCustomCreditCardTypeCode fills it the first time it
     * finds it empty.
     */
    private final static SparseArray<String> CUSTOM_CARD_TYPE_NAME_MAP = new SparseArray<>();
    private static OkHttpClient mOkHttpClient;
    private static OkHttpDownloader mOkHttpDownloader;
    private static Picasso mPicasso;
    /**
     * Created when the class is initialised, in the application cache directory, with a 10 * 1024
     * * 1024 = 10,485,760 byte cap. getPicasso initialises it and clearPicassoCache empties and
     * deletes it.
     */
    private static Cache mResponseCache = new Cache(ApplicationInstance.getContext().
            getCacheDir(),
            10 * 1024 * 1024);
    private static List<Target> listit = new ArrayList<>();

    /**
     * All three limits are 10,000 ms, and getPicasso applies them to the OkHttp client it builds.
     */
    private static int                          DEFAULT_CONNECT_TIMEOUT_MILLIS = 10 * 1000;
    private static int                          DEFAULT_READ_TIMEOUT_MILLIS = 10 * 1000;
    private static int                          DEFAULT_WRITE_TIMEOUT_MILLIS = 10 * 1000;
    /**
     * getDateFromString uses these two patterns; the second adds "Z", an offset such as "+0100".
     * The other parsers here spell the first pattern inline, so a change here does not reach them.
     */
    public final static String                  DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS";
    public final static String                  DATE_FORMAT_STRING_WITH_TIMEZONE = "yyyy-MM-dd HH:mm:ss.SSSZ";
    /**
     * Used as the leading character of friendly date labels and by the text-field helpers near the
     * end of the class.
     */
    private final static String                 SPACE = " ";

    /**
     * Get the linked custom card code for the custom card type
     * @param cardType - Int value for the custom card type
     * @return String - the custom card code for this card type
     */
    public static String getCustomCreditCardTypeCode(int cardType) {
        // Subtracting (cardType & flag) clears that bit when it is set and changes nothing when it
        // is not. A luhnCheck result of 513 (VISA 1 | VALID 512) becomes 1 here and then maps to
        // "VISA".
        cardType = cardType - (cardType & Utility.CUSTOM_CREDIT_CARD_INVALID_NUMBER);
        cardType = cardType - (cardType & Utility.CUSTOM_CREDIT_CARD_VALID_NUMBER);
        // The map is filled once, on the first call that finds it empty; later calls only read it.
        if (CUSTOM_CARD_TYPE_NAME_MAP.size() == 0) {
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_VISA, CUSTOM_CREDIT_CARD_TYPE_VISA_CODE);
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_MASTERCARD, CUSTOM_CREDIT_CARD_TYPE_MASTERCARD_CODE);
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_AMEX, CUSTOM_CREDIT_CARD_TYPE_AMEX_CODE);
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_JCB, CUSTOM_CREDIT_CARD_TYPE_JCB_CODE);
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_DINERS, CUSTOM_CREDIT_CARD_TYPE_DINERS_CODE);
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_MAESTRO, CUSTOM_CREDIT_CARD_TYPE_MAESTRO_CODE);
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_MCDEBIT, CUSTOM_CREDIT_CARD_TYPE_MCDEBIT_CODE);
            CUSTOM_CARD_TYPE_NAME_MAP.put(CUSTOM_CREDIT_CARD_TYPE_DELTA, CUSTOM_CREDIT_CARD_TYPE_DELTA_CODE);
        }
        // Zero, an unmapped bit, or more than one type bit left after the masking all miss the map
        // and return "".
        return CUSTOM_CARD_TYPE_NAME_MAP.get(cardType, "");
    }

    public enum CreditCardSecurityType {
        None,
        CV2,
        PASSWORD
    }

    public enum CreditCardProvider {
        None,
        TalroNo,
        Braintree,
        Custom
    }

    // TalroNo Related
    public static void judoAddCard(BaseFragment fragment) {
        // The Judo id comes from Settings, and the consumer reference and mobile number come from
        // the stored user profile, which is loaded once for each value.
        String judoId = Settings.getInstance().getJudoId();
        String consumerRef = UserProfile.loadUserProfile().getUserName();
        Intent intent = new Intent(fragment.getContext(), RegisterCardActivity.class);
        intent.putExtra("TalroNo-options", new JudoOptions.Builder().setJudoId(judoId).setConsumerRef(consumerRef).setMobileNumber(UserProfile.loadUserProfile().getTelephoneNumber()).build());
        // The result comes back to the fragment's onActivityResult under request code 100, so the
        // handler there must check for that same code.
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * Callbacks of the Glide targets built in loadDriverImageData and LoadImageFromWeb: onSuccess
     * receives the decoded bitmap, and onFailure carries no detail about the error.
     */
    public interface ImageLoadInterface {
        void onSuccess(Bitmap image);
        void onFailure();
    }

    /**
     * Day categories worked out by getFriendlyDayReference and turned into text by
     * getFriendlyDate.
     */
    enum DateStatus {
        YESTERDAY,
        TODAY,
        TOMORROW,
        PAST,
        WITHIN_7_DAYS,
        BEYOND_7_DAYS
    }

    /**
     * Filled by findFirstAndLastDigit: the first index is inclusive and the last is exclusive, as
     * Matcher.start and end give them. Both stay 0 when the house-number pattern does not match.
     */
    public static class FirstAndLastResult {
        public int firstDigitIndex = 0;
        public int lastDigitIndex = 0;
    }

    /**
     * Cancels every notification this app has shown, not only the newest one.
     */
    public static void clearOutstandingNotifications(Context context) {
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancelAll();
    }

    /**
     * True exactly when MapViewActivity reports that the app is not visible.
     */
    public static boolean shouldShowNotication() {
        boolean retval = false;
        if (!MapViewActivity.isAppVisible()) {
            retval = true;
        }
        return retval;
    }

    /**
     * Null-aware equality: two nulls count as equal, a single null never equals anything, and two
     * strings are compared by content. ("a", "a") gives true, (null, null) gives true and ("a",
     * null) gives false.
     */
    public static boolean compareString(String string1, String string2) {
        boolean retval = true;
        if ((string1 != null) && (string2 != null)) {
            retval = string1.contentEquals(string2);
        } else if ((string2 != null)) {
            retval = false;
        } else if (string1 != null) {
            retval = false;
        }
        return retval;
    }

    /**
     * name() of the chosen value goes into the image URI as a path segment.
     */
    public enum    Gravity {
        CENTRE,
        BOTTOMCENTRE,
    }

    /**
     * dpi, width and height must not be null, since toString is called on each. The empty first
     * segment makes the path start with "/". Each appendPath percent-encodes its own segment, so
     * the colour and the resource name cannot add extra path levels.
     */
    public static String getCDNUri(ImagePreference resource, Integer dpi, Integer width, Integer height, Gravity gravity, String colour) {
        Uri.Builder builder = new Uri.Builder();
        return getServerUri(builder.scheme("https")
                .encodedAuthority("api.example")
                .appendPath("") // this is done to get the starting "/"
                .appendPath("TaxiProApi.svc")
                .appendPath("GetImageForPreferenceName")
                .appendPath("APP_ID_PLACEHOLDER")
                .appendPath("COMPANY_ID_PLACEHOLDER")
                .appendPath(resource.name)
                .appendPath(dpi.toString())
                .appendPath(width.toString())
                .appendPath(height.toString())
                .appendPath(gravity.name())
                .appendPath(colour)
                .build()
                .toString());
    }

    /**
     * Same service base as getCDNUri; the booking id is the last path segment, and the result also
     * passes through getServerUri.
     */
    public static String getCDNUriForDriver(String bookingId) {
        Uri.Builder builder = new Uri.Builder();
        return getServerUri(builder.scheme("https")
                .encodedAuthority("api.example")
                .appendPath("") // this is done to get the starting "/"
                .appendPath("TaxiProApi.svc")
                .appendPath("GetDriverImageForBooking")
                .appendPath("APP_ID_PLACEHOLDER")
                .appendPath("COMPANY_ID_PLACEHOLDER")
                .appendPath(bookingId)
                .build()
                .toString());
    }

    /**
     * Uses the default scheme and host, with the empty segment giving the leading "/" and the
     * service segment before the api name.
     */
    public static String getUri(String api) {
        return getUri("https", "api.example", "", "TaxiProApi.svc", api);
    }

    public static String getUri(String http_scheme, String http_target, String path1, String path2, String api) {
        Uri.Builder builder = new Uri.Builder();
        String uriResult = builder.scheme(http_scheme)
                .encodedAuthority(http_target)
                .appendPath(path1) // this is done to get the starting "/"
                .appendPath(path2)
                .appendPath(api)
                .build()
                .toString();
        return getServerUri(uriResult);
    }

    /**
     * The system property premiumapp3.server (a base such as http://127.0.0.1:8123) replaces the
     * scheme and host of a server URI; without it the URI stays as it is.
     */
    public static String getServerUri(String uri) {
        String server = System.getProperty("premiumapp3.server");
        // The regex removes the scheme, "://" and everything up to the first "/", so the path and
        // query are kept and joined to the override base. A URI with no scheme keeps its full text
        // and gets the base in front of it.
        return (server == null) ? uri : server + uri.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    public static void getDeclaredPermissions() {
        StringBuilder sb = new StringBuilder( " \n" );
        Field[] fields = Manifest.permission.class.getDeclaredFields();
        for( Field field : fields ) {
            sb.append("<uses-permission android:name=\"android.permission." + field.getName()+ "\"/>");
            sb.append("\n");
            if(sb.length()>1000){
                sb = new StringBuilder();
            }
        }
    }

    /**
     * Hide the keyboard for the given view.
     * @param v
     */
    public static void hideKeyboard(View v ) {
        // A null view is ignored. The keyboard is hidden through the window token the view is
        // attached to, with no flags.
        if ( v != null ) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow (v.getWindowToken(), 0);
        }
    }

    /**
     * Show the keyboard, also focus to the view
     * @param v
     */
    public static void showKeyboard(View v) {
        if ( v != null ) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view is focused first so the input method has a target when showSoftInput is
            // asked for an implicit show.
            v.requestFocus();
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Wall-clock milliseconds, so a change to the device clock between start and stop shifts the
     * elapsed value, even below zero.
     */
    @SuppressLint("TTNonMonotonicTime")
    public static long stopWatchStart() {
        return System.currentTimeMillis();
    }

    /**
     * Elapsed milliseconds since a value returned by stopWatchStart.
     */
    @SuppressLint("TTNonMonotonicTime")
    public static long stopWatchStop(long start) {
        long currentTime = System.currentTimeMillis();
        return currentTime - start;
    }

    /**
     * A SecurityException from the telephony lookup is not caught here and reaches the caller. A
     * null or empty number is returned unchanged, and "0123" becomes "123".
     */
    public static String getTelephoneNumberSupressLeadingZero() throws SecurityException {
        String retVal = getTelephoneNumber(); // Start with the full number
        if ((retVal != null) && (retVal.length() > 0)) {
            // Drops the first character only when it is a zero; other input is returned
            // unchanged.
            retVal = retVal.startsWith("0") ? retVal.substring(1, retVal.length()) : retVal;
        }
        return retVal;
    }

    public static String getTelephoneNumber() throws SecurityException {
        TelephonyManager tMgr =(TelephonyManager)ApplicationInstance.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number may return null or an empty string when the SIM has no stored number, and
        // whatever it returns is logged.
        String mPhoneNumber = tMgr.getLine1Number();
        Debug.info("returning telephone number: " + mPhoneNumber);
        return mPhoneNumber;
    }

    /**
     * Four draws of 0–9 from SecureRandom are appended as text, so leading zeros stay: the draws
     * 0, 4, 0, 7 give "0407". There are 10,000 possible PINs.
     */
    public static String getAutoGeneratedPINCode() {
        String outputPin = "";
        Random randomGenerator = new SecureRandom();
        for (int idx=0;idx<4;idx++) {
            outputPin+=randomGenerator.nextInt(10);
        }
        return outputPin;
    }

    /**
     * Null and empty input return false before the platform email pattern is tried.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static int maxValue(int val1, int val2) {
        return val1 > val2 ? val1 : val2;
    }

    public static int minValue(int val1, int val2) {
        return val1 < val2 ? val1 : val2;

    }

    public static long maxValue(long val1, long val2) {
        return val1 > val2 ? val1 : val2;
    }

    public static long minValue(long val1, long val2) {
        return val1 < val2 ? val1 : val2;
    }

    /**
     Collect the current device's email address from the accounts associated
     with the device.
     @param maxAddresses is the maximum number of addresses we want to retrive.
     @return List of email address encountered.
     */
    public static List<String> getEmailAccounts(int maxAddresses) {
        // Only account names that match the platform email pattern are taken, in the order the
        // AccountManager returns them.
        Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(ApplicationInstance.getContext()).getAccounts();
        List<String> retVal = new ArrayList<String>();
        int addresscount = 0;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                Debug.info("possible email: " + possibleEmail);
                // A repeated address is neither added nor counted, so the result holds no
                // duplicates.
                if (!retVal.contains(possibleEmail)) {
                    addresscount++;
                    retVal.add(possibleEmail);
                }
                // The limit is checked only after a match, so a maxAddresses of 0 or below still
                // returns the first matching address.
                if (addresscount >= maxAddresses) {
                    break; // finished we have reached maximum email address count
                }
            }
        }
        return retVal;
    }

    public static String getFormatAddressLineAsString(Address address) {
        String retval = null;
        if (address != null) {
            retval = address.getAddressLine(0);
        }
        return retval;
    }

    public static String getFormatAddressAsString(Address address) {
        String retval = null;
        if (address != null) {
            retval = address.getAddressLine(0) +
                    (address.getAddressLine(1) == null ? "" : ",\n" +
                    address.getAddressLine(1));
        }
        return retval;
    }

    /**
     * Does nothing when imageView is null, and then the callback is never called. The view only
     * supplies the Context and is not changed here; the caller gets the bitmap through
     * imageLoadInterface. bookingId must not be null.
     */
    public static void loadDriverImageData(final ImageView imageView, Integer bookingId, final ImageLoadInterface imageLoadInterface) {
        if (imageView != null) {
            // Load the image
            Context localContext = imageView.getContext();
            String myUri = getCDNUriForDriver(bookingId.toString());
            // The target drives the Glide request: getSize reports the wanted size,
            // onResourceReady forwards the bitmap, and onLoadFailed reports the failure; the other
            // overrides only log.
            Target target = new Target<Bitmap>() {
                @Override
                public void onStart() {
                    Debug.info();
                }

                @Override
                public void onStop() {
                    Debug.info();
                }

                @Override
                public void onDestroy() {
                    Debug.info();
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    Debug.info();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable drawable) {
                    Debug.info();
                   imageLoadInterface.onFailure();
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                    Debug.info();
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    Debug.info();
                    // SIZE_ORIGINAL asks Glide to decode at the image's own size rather than
                    // fitting it to a view.
                    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                }

                @Override
                public void setRequest(Request request) {
                    Debug.info();
                }

                @Override
                public Request getRequest() {
                    Debug.info();
                    return null;
                }

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    Debug.info();
                    imageLoadInterface.onSuccess(bitmap);
                }
            };
            // The circle crop runs on the decoded bitmap before onResourceReady receives it.
            Glide.with(localContext)
                    .load(myUri).asBitmap()
                    .transform(new CropCircleTransformation(imageView.getContext()))
                    .into(target);
        }
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
     * code; the symbol follows the default locale.
     */
    public static String getCurrencySymbol(String currencyCode) {
        Currency currency  = Currency.getInstance(currencyCode);
        return currency.getSymbol();
    }

    /**
     * Formats the current moment in the default time zone, with dots between the date fields.
     */
    public static String getTimeStamp() {
        Date dNow = new Date( );
        SimpleDateFormat ft =
                new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss");
        return ft.format(dNow);
    }

    /**
     * Returns null when the text does not parse. DateFormat.parse(String) only needs the start of
     * the text to match the pattern, so trailing characters are ignored.
     */
    private static DateStatus getFriendlyDayReference(String dateTimeStr) {
        SimpleDateFormat ft =
                new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS");
        GregorianCalendar gc = new GregorianCalendar();
        Calendar calendar = Calendar.getInstance();
        DateStatus currentDateStatus = null;
        // Days are counted from 1970 in the default time zone, so the year counts too. If today
        // is day 100, then 101 is TOMORROW, 99 is YESTERDAY, 98 or earlier is PAST, 102–106 is
        // WITHIN_7_DAYS and 107 or later is BEYOND_7_DAYS.
        int today = (int) TimeUnit.MILLISECONDS.toDays(gc.getTimeInMillis() + gc.getTimeZone().getOffset(gc.getTimeInMillis()));
        int tomorrow = today+1;
        int yesterday = today-1;
        try {
            // The parsed instant is read in the device's default time zone, since the string
            // carries no offset.
            Date date = ft.parse(dateTimeStr);
            // Now compare the day of the date you now have with todays date
            calendar.setTime(date);
            // The offset is taken at the parsed instant rather than now, so a date across a
            // daylight-saving change still lands on its local calendar day.
            int parsedDay = (int) TimeUnit.MILLISECONDS.toDays(date.getTime() + calendar.getTimeZone().getOffset(date.getTime()));
            // Exact day matches are tested before the range checks, so the PAST and WITHIN_7_DAYS
            // tests only see days at least two away from today.
            if (parsedDay == today) {
                currentDateStatus = DateStatus.TODAY;
            } else if (parsedDay == tomorrow) {
                currentDateStatus = DateStatus.TOMORROW;
            } else if (parsedDay == yesterday) {
                currentDateStatus = DateStatus.YESTERDAY;
            } else if (parsedDay < yesterday) {
                currentDateStatus = DateStatus.PAST;
            } else if ((parsedDay-today) < 7) {
                currentDateStatus = DateStatus.WITHIN_7_DAYS;
            } else {
                currentDateStatus = DateStatus.BEYOND_7_DAYS;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDateStatus;
    }

    public static String getResouceString(int resouceId) {
        return ApplicationInstance.getContext().getString(resouceId);
    }

    /**
     * Relies on getFriendlyDayReference for the category, then picks the label. Yesterday, today
     * and tomorrow give a leading space, the localised word, a space and the time, such as "
     * <today text> 14:30".
     */
    public static String    getFriendlyDate(String dateTimeStr) {
        String retVal = null;
        DateStatus dateStatus = getFriendlyDayReference(dateTimeStr);
        if (dateStatus == null) {
            return dateTimeStr; // Text that does not parse is shown as it is
        }
        switch (dateStatus) {
            case YESTERDAY:
                retVal = SPACE + getResouceString(R.string.booking_tag_yesterday) + SPACE + get24HourTimeFromDate(dateTimeStr);
                break;
            case TODAY:
                retVal = SPACE + getResouceString(R.string.booking_tag_today) + SPACE + get24HourTimeFromDate(dateTimeStr);
                break;
            case TOMORROW:
                retVal = SPACE + getResouceString(R.string.booking_tag_tomorrow) + SPACE + get24HourTimeFromDate(dateTimeStr);
                break;
            case PAST:
            // Past days and those a week or more ahead are shown in the full format from the
            // string resource.
            case BEYOND_7_DAYS:
                    retVal = getStandardUIFormatedDateTime(dateTimeStr);
            break;
            case WITHIN_7_DAYS:
                retVal = getUIDayTime(dateTimeStr);
                break;
        }
        return retVal;
    }

    /**
     * Returns epoch milliseconds of the local-time string, or -1 when it does not parse.
     */
    public static long getDateAsNumber(String dateTimeStr) {
        long dateAsNumber = (long)-1;
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            Date date = dateFormat1.parse(dateTimeStr);
            dateAsNumber = date.getTime();

        } catch (ParseException e) {
            // Nothing to do
        }

        return dateAsNumber;
    }

    /**
     * The weekday name follows the default locale, so a parsable string gives text like "Friday @
     * 09:05".
     */
    public static String getUIDayTime(String dateTimeStr) {
        String retVal = null;
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEEE");
        try {
            Date date = dateFormat1.parse(dateTimeStr);
            retVal = dateFormat2.format(date);

        } catch (ParseException e) {
            // Nothing to do
        }

        return retVal + " @ " + get24HourTimeFromDate(dateTimeStr);
     }

    /**
     * The output pattern is read from the booking_tag_date_time_format string resource on each
     * call, so it can vary with the locale. Returns null when the input does not parse.
     */
    public static String getStandardUIFormatedDateTime(String dateTimeStr) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(ApplicationInstance.getContext().getString(R.string.booking_tag_date_time_format));
        String retVal = null;
        try {
            Date date = dateFormat1.parse(dateTimeStr);
            retVal = dateFormat2.format(date);

        } catch (ParseException e) {
            // Nothing to do
        }

        return retVal;
    }

    /**
     * enddate needs at least four characters, or substring throws StringIndexOutOfBoundsException;
     * characters 2–3 follow "20" in the result.
     */
    public static String getYearFromJudoEndDate(String enddate) {
        // End data is in the format MMyy augument for now we shall hard code "20" the start
        // of the year to make it look good
        return "20" + enddate.substring(2, 4);
    }


    /**
     * Returns characters 0–1 of the MMyy text, with any leading zero kept.
     */
    public static String getMonthFromJudoEndDate(String enddate) {
        // End data is in the format MMyy
        return enddate.substring(0, 2);
    }

    public static String getFormattedDateFromDateObject(Date dateobject) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return dateFormat.format(dateobject);
    }

    /**
     * Formats in the default time zone and adds that zone's offset, such as "+0000" for UTC.
     */
    public static String getFormattedDateFromDateObjectWithTimezone(Date dateobject) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STRING_WITH_TIMEZONE);
        return dateFormat.format(dateobject);
    }

    /**
     * Only the mask depends on digits: 8 gives one masked group and any other value gives three.
     * The input's digits are all kept, so (4, "12-34") gives "**** **** **** 1234".
     */
    public static String getCreditCardLastFour(int digits, String creditCardLastFourDigits) {
        StringBuilder sb = new StringBuilder();
        // Keep only the digits
        String s = creditCardLastFourDigits.replaceAll("[^0-9]", "");
        if (digits == 8) {
            sb.append("**** " + s);
        } else {
            sb.append("**** **** **** " + s);
        }
        return sb.toString();
    }

    /**
     * Current moment in the timezone-bearing pattern, the same text getDateFromString(…, true) can
     * parse.
     */
    public static String    getCurrentFormattedDate() {
        Date dNow = new Date( );
        SimpleDateFormat ft =
                new SimpleDateFormat (DATE_FORMAT_STRING_WITH_TIMEZONE);
        return ft.format(dNow);
    }

    /**
     * Turns the internal date string into day/month/year, or null when it does not parse.
     */
    public static String getFormattedDate(String dateTimeStr) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
        String retVal = null;
        try {
            Date date = dateFormat1.parse(dateTimeStr);
            retVal = dateFormat2.format(date);

        } catch (ParseException e) {
            // Nothing to do
        }

        return retVal;
    }

    /**
     * 24-hour hours and minutes of the parsed string, or null when it does not parse; the date
     * labels above call this.
     */
    public static String get24HourTimeFromDate(String dateTimeStr) {
       SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
        String retVal = null;
        try {
            Date date = dateFormat1.parse(dateTimeStr);
            retVal = dateFormat2.format(date);

        } catch (ParseException e) {
            // Nothing to do
        }

        return retVal;
    }

    /**
     * The currency sets the symbol and the default locale sets separators and placement; the float
     * is widened to double for formatting.
     */
    public static String getFormattedPrice(String currencyCode, float price) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(price);
    }

    /**
     * Copies top-level entries only; a nested Bundle stays a Bundle value in the map.
     */
    public static Map<String, Object> bundletoMap(Bundle incommingBundle) {
        Map<String, Object> customArray = new HashMap<String, Object>();
        for (String key : incommingBundle.keySet()) {
            customArray.put(key, incommingBundle.get(key));
        }
        return customArray;
    }

    public static boolean hasHouseNumber(String streetAddress) {
        return false;
    }

    /**
     * A new Pattern is compiled on each call, and a null streetAddress throws. "12 High Street"
     * gives "12", "Flat 3" gives "3", and text with a comma gives null.
     */
    public static String getHouseNumber(String streetAddress) {
        Pattern houseNumberRegExp = Pattern.compile(HOUSE_NUMBER_REGEX);
        Matcher matches = houseNumberRegExp.matcher(streetAddress);
        String houseNumber = null;
        if (matches.find()) {
            // The number is either at the start (group 1) or at the end (group 2)
            if (matches.group(1) == null) {
                houseNumber = matches.group(2);
            } else {
                houseNumber = matches.group(1);
            }
        }
        return houseNumber;
    }

    /**
     * The matcher is returned before any search, so callers must call find or matches before
     * reading its groups.
     */
    public static Matcher getHouseNumberMatches(String streetAddress) {
        Pattern houseNumberRegExp = Pattern.compile(HOUSE_NUMBER_REGEX);
        return houseNumberRegExp.matcher(streetAddress);
    }

    /**
     * Character.isDigit also accepts non-ASCII digits. Null and empty input give false.
     */
    public final static boolean containsDigit(String s) {
        boolean containsDigit = false;
        if (s != null && !s.isEmpty()) {
            for (char c : s.toCharArray()) {
                containsDigit = Character.isDigit(c);
                if (containsDigit) {
                    return containsDigit;
                }
            }
            return containsDigit;
        }
        return containsDigit;
    }

    /**
     * Uses the house-number pattern rather than a scan for digits, so only a number that pattern
     * accepts is located.
     */
    public final static FirstAndLastResult findFirstAndLastDigit(String s) {
        FirstAndLastResult firstAndLastResult = new FirstAndLastResult();
        Matcher matches = getHouseNumberMatches(s);
        if (matches.find()) {
            // start returns -1 for a group that took no part in the match. For "High Street 7",
            // group 1 is -1 and group 2 spans 12 to 13.
            if (matches.start(1) >= 0) {
                firstAndLastResult.firstDigitIndex = matches.start(1);
                firstAndLastResult.lastDigitIndex = matches.end(1);
            } else if (matches.start(2) >= 0) {
                firstAndLastResult.firstDigitIndex = matches.start(2);
                firstAndLastResult.lastDigitIndex = matches.end(2);
            }
        }
        return firstAndLastResult;
    }

    /**
     * Index of the first digit, or -1 for null, empty or digit-free text; "Flat 3B" gives 5.
     */
    public final static int findFirstDigit(String s) {
        int firstDigitIndex = -1;
        if (s != null && !s.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                if (Character.isDigit(s.charAt(i))) {
                    firstDigitIndex = i;
                    return firstDigitIndex;
                }
            }
            return firstDigitIndex;
        }
        return firstDigitIndex;
    }

    /**
     * Scans the whole string and keeps the last digit found; "12a-14" gives 5, while
     * findFirstDigit gives 0.
     */
    public final static int findLastDigit(String s) {
        int lastDigitIndex = -1;
        if (s != null && !s.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                if (Character.isDigit(s.charAt(i))) {
                    lastDigitIndex = i;
                }
            }
        }
        return lastDigitIndex;
    }

    /**
     * Only an ordinary space counts; a tab or other whitespace does not.
     */
    public final static boolean containsSpaceAsFirstCharacter(CustomAutoCompleteTextView textEdit) {
        return textEdit.getText().toString().startsWith(SPACE);
    }

    /**
     * Returns the text with a space in front without changing the view's own text.
     */
    public final static String addSpaceAsFirstCharacter(CustomAutoCompleteTextView textEdit) {
        return SPACE + textEdit.getText().toString();
    }

    /**
     * The radius is in metres. Each corner sits radius * √2 away, so for a radius of 1000 the
     * corners are about 1414.2 m from the centre, which is 1000 m north and east, and 1000 m south
     * and west.
     */
    public static LatLngBounds convertCenterAndRadiusToBounds(LatLng center, double radius) {
        // Offset along the diagonals so the bounds enclose the circle
        LatLng southwest = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225);
        LatLng northeast = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Measures from the centre to the north-east corner in metres, so bounds made by
     * convertCenterAndRadiusToBounds with radius r give about r * √2 here.
     */
    public static double getRadiusFromVisibleRegion(LatLngBounds latLngBounds) {
        return SphericalUtil.computeDistanceBetween(latLngBounds.getCenter(), latLngBounds.northeast);
    }

    /**
     * The input is turned into bytes with the platform default charset. Returns null only when the
     * MD5 algorithm is not available.
     */
    public static String getMD5String(String input) {
        String s = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] hash = digest.digest();
            StringBuilder hexValue = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // With a Byte argument "%x" treats negative values as unsigned, so each byte gives
                // exactly two lowercase hex characters, 32 in all.
                hexValue.append(String.format("%02x", hash[i]));
            }
            s = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            // Nothing to do
        }
        return s;
    }

    /**
     * Parses as a long and then narrows to int, so eight-digit values above 7fffffff wrap:
     * "ff000000" gives -16777216. A "#" or "0x" prefix throws NumberFormatException.
     */
    public static int getIntFromHexValue(String hexValue) {
        return (int) Long.parseLong(hexValue, 16);
    }

    private static final int ERROR_COLOR =  2;   // resource value asking for the error colour
    private static final int PRIMARY_EMPHASIS_BG =  1;   // resource value asking for the primary emphasis background colour

    /**
     * Looks up an integer resource with exactly the given name in the app package, and only when
     * the name contains "_Colour". With no such resource the default comes back; a found value
     * other than 1 or 2 is used as the colour itself.
     */
    private static int getResourceColor(Context context, String resourceIdString, int defaultColour){
        // Check if there is a complementing _Colour integer resource
        // i.e.: ASAP_button_Colour
        int value = defaultColour;
        int resourceId;
        if (resourceIdString.contains("_Colour")) {
            resourceId = context.getResources().getIdentifier(resourceIdString, "integer", context.getApplicationContext().getPackageName());
            if (resourceId != 0) {
                value = (context.getResources().getInteger(resourceId));
                // Check if we want to override the colour to either primary emphasis bg or error
                switch(value) {
                    case ERROR_COLOR:
                        value = Color.RED;
                        break;
                    case PRIMARY_EMPHASIS_BG:
                        // Until the translated settings are loaded, a value of 1 is not replaced
                        // and is returned as the colour 1.
                        if (Settings.getInstance().getTranslatedSettings() != null) {
                            value = Settings.getInstance().getEmphasisBGColour();
                        }
                        break;
                    default:
                        // Do nothing
                        break;
                }
            }
        }
        return value;
    }

    /**
     * Looks up a dimen resource by name and converts it to whole pixels. With no such resource the
     * fallback is returned as given, with no dp conversion.
     */
    private static int getResourceDimensions(Context context, String resourceIdString, int dp){
        // Check if there is a complementing dimension resource
        // i.e.: ASAP_button_X

        int value = dp;
        int resourceId;
        resourceId = context.getResources().getIdentifier(resourceIdString, "dimen", context.getApplicationContext().getPackageName());
        if (resourceId != 0) {
            value = (context.getResources().getDimensionPixelOffset(resourceId));
            // A negative dimension asks for a screen size: names containing "_Y" get the display
            // height and names containing "_X" the width, tested in that order. A negative value
            // whose name has neither stays negative.
            if (value < 0) {
                // This is a screen resolution request so handle these here
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) ApplicationInstance.getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(metrics);
                if (resourceIdString.contains("_Y")) {
                    value = metrics.heightPixels;
                } else  if (resourceIdString.contains("_X")) {
                    value = metrics.widthPixels;
                }
            }
        }
        return value;
    }


    private static String PRIMARY_BG_IMAGE = "PrimaryBGImage";
    /**
     * The name must equal "PrimaryBGImage" exactly, case included; any other name keeps the
     * caller's gravity.
     */
    private static Gravity getResourceGravity(Context context, String resourceIdString, Gravity gravity){
        // In this case we are looking for PrimaryBGImage set to anchor images to the bottom ontre
        if (resourceIdString.contentEquals(PRIMARY_BG_IMAGE)) {
            gravity = Gravity.BOTTOMCENTRE;
        }
        return gravity;
    }

    /**
     * The client, downloader and Picasso are built together on the first call; later calls return
     * the same instance and ignore their context.
     */
    public static Picasso getPicasso(final Context context){
        if (mPicasso == null) {
            mOkHttpClient = new OkHttpClient();
            try {
                // Loads the on-disk cache index up front; a failure is only printed, and building
                // the client goes on.
                mResponseCache.initialize();
            } catch (IOException iox) {
                iox.printStackTrace();
            }
            mOkHttpClient.setFollowRedirects(true);
            mOkHttpClient.setRetryOnConnectionFailure(true);
            mOkHttpClient.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            mOkHttpClient.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            mOkHttpClient.setWriteTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            mOkHttpDownloader = new OkHttpDownloader(mOkHttpClient);
            mPicasso = new Picasso.Builder(context)
                    .downloader(mOkHttpDownloader)
                    .build();
            // Picasso's source indicators are on only in debug builds.
            mPicasso.setIndicatorsEnabled(BuildConfig.DEBUG);
        }
        return mPicasso;
    }

    /**
     * Removes all cached entries, then deletes the cache files; an IOException from either step is
     * printed, not thrown.
     */
    public static void clearPicassoCache() {
        try {
            mResponseCache.evictAll();
            mResponseCache.delete();
        } catch (IOException iox) {
            iox.printStackTrace();
        }
    }

    private static boolean hasEntryInCache(String urlString) {
        boolean retVal = false;
        List<String> urls = new ArrayList<String>();
        try {
            urls = IteratorUtils.toList(mResponseCache.urls());
        } catch (IOException iox) {
            iox.printStackTrace();
        }
        return retVal;
    }

    public static void LoadImageFromWeb(Context context, ImagePreference remoteResource, int widthDP, int heightDP, int colour, Gravity gravity, final ImageLoadInterface imageLoadInterface)
    {
        // A null remoteResource does nothing, and the callback is never called.
        if (remoteResource != null) {
            // Derived the width height and colour
            int derivedWidth = getResourceDimensions(context, remoteResource + "_X", widthDP);
            // Resource names are the preference's string form plus "_X", "_Y" or "_Colour"; each
            // lookup falls back to the given argument when the resource is missing.
            int derivedHeight = getResourceDimensions(context, remoteResource + "_Y", heightDP);
            int derivedColour = getResourceColor(context, remoteResource + "_Colour", colour);
            Gravity derivedGravity = getResourceGravity(context, remoteResource.name, gravity);

            final int finalDerivedWidth = derivedWidth;
            final int finalDerivedHeight = derivedHeight;


            // The dpi segment is 100 dp in whole pixels, such as 200 at density 2.0.
            // Integer.toHexString writes the colour with no leading zeros, so red gives "ffff0000"
            // and 0x00ff00 gives "ff00".
            String myUri = getCDNUri(remoteResource, (int) getDPToPixels(100), derivedWidth, derivedHeight, derivedGravity, Integer.toHexString(derivedColour));

            Debug.info(" asking for width="+widthDP+ " height="+heightDP + " colour="+colour);

            Debug.info(" uri = " + myUri);
            Debug.generateStackTrace();
            Target target  = new Target<Bitmap>() {
                @Override
                public void onStart() {
                    Debug.info();
                }

                @Override
                public void onStop() {
                    Debug.info();
                }

                @Override
                public void onDestroy() {
                    Debug.info();
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    Debug.info();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable drawable) {
                    Debug.info();
                    imageLoadInterface.onFailure();
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                    Debug.info();
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                    Debug.info();
                    // Reporting the derived size makes Glide decode the bitmap to those pixel
                    // dimensions.
                    cb.onSizeReady(finalDerivedWidth, finalDerivedHeight);
                }

                @Override
                public void setRequest(Request request) {
                    Debug.info();
                }

                @Override
                public Request getRequest() {
                    Debug.info();
                    return null;
                }

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    Debug.info();
                    imageLoadInterface.onSuccess(bitmap);
                }
            };
            // The signature joins Glide's cache key, so a changed ImagePreference signature loads
            // a fresh image instead of reusing the cached one.
            Glide.with(context)
                    .load(myUri).asBitmap()
                    .signature(new StringSignature(String.valueOf(remoteResource.signature)))
                    .into(target);
        }
    }

    /**
     * Note the parameter order: colour comes before width and height here, but after them in the
     * overload it calls. A failure leaves the view as it was, and imageView must not be null when
     * a load succeeds.
     */
    public static void LoadImageFromWeb(Context context, ImagePreference remoteResource, int colour, int widthDP, int heightDP, final ImageView imageView, Gravity gravity) {
        LoadImageFromWeb(context, remoteResource, widthDP, heightDP, colour, gravity, new ImageLoadInterface() {
            @Override
            public void onSuccess(Bitmap image) {
                imageView.setImageBitmap(image);
            }

            @Override
            public void onFailure() {
                // Nothing to do
            }
        });
    }

    /**
     * dp times the display density, not rounded: 100 dp at density 2.625 gives 262.5.
     */
    public static float getDPToPixels(int dp) {
        Resources r = ApplicationInstance.getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Same computation as getDPToPixels.
     */
    public static float getToPixels(int dp) {
        Resources r = ApplicationInstance.getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static boolean isNetworkConnectionAvailable() {
        // A network in the CONNECTING state also counts as available, so a request made at once
        // may still fail.
        boolean retVal = false;
        ConnectivityManager cm = (ConnectivityManager) ApplicationInstance.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && ((NetworkInfo.State.CONNECTED == networkInfo.getState()) || (NetworkInfo.State.CONNECTING == networkInfo.getState()))) {
            retVal = true;
        }
        return retVal;
    }

    public static void talroNoInitialise() {
        String apiSecret = Settings.getInstance().getJudoSecret();
        String apiToken = Settings.getInstance().getJudoToken();
        boolean sansbox = Settings.getInstance().isJudoSandbox();
        // The last argument is 1 when the sandbox setting is on and 0 otherwise.
        Judo.setup(apiToken, apiSecret, sansbox ? 1 : 0);
        // AVS is switched on only when the setting asks for it; this method never turns it off.
        if (Settings.getInstance().isJudoAVSEnabled()) {
            // Set this to allow the address capture for Judo payments straight away
            Judo.setAvsEnabled(true);
        }
    }

    // TalroNo device DNA bodgey
    public static JSONObject getTalroNoDeviceDNA(Context context) {
        talroNoInitialise();    // need to make this is initialised so that TalroNo can get the API token
        JSONObject json = new JSONObject();
        JudoShield shield = new JudoShield();
        // The shield writes its device data into the new empty JSONObject, which is returned.
        shield.addRequestShieldData(context, json);
        return json;
    }

    /**
     * Runs the Judo setup, collects the device data and maps that JSON onto the app's own
     * JudoShield class. Any exception along the way gives null.
     */
    public static com.ralvirex.premiumapp3.feed.JudoShield getJudoShield(Context context) {
        com.ralvirex.premiumapp3.feed.JudoShield shield = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            shield = gson.fromJson(getTalroNoDeviceDNA(context).toString(), com.ralvirex.premiumapp3.feed.JudoShield.class);
        } catch(Exception e) {
            // Nothing to do
        }
        return shield;
    }

    /**
     * Get the correction for the predicted ETA.
     * @param eta
     * @param atTime
     * @return
     */
    public static int getEtaCorrection(int eta, Calendar atTime) {

        // Each bound is a copy of atTime with only the hour and minute set, so it keeps atTime's
        // date, seconds and milliseconds, and atTime itself is not changed.
        Calendar morningRushStart = (Calendar)atTime.clone();
        morningRushStart.set(Calendar.HOUR_OF_DAY, 8);
        morningRushStart.set(Calendar.MINUTE, 0);

        Calendar morningRushEnd = (Calendar)atTime.clone();
        morningRushEnd.set(Calendar.HOUR_OF_DAY, 10);
        morningRushEnd.set(Calendar.MINUTE, 0);

        Calendar eveningRushStart = (Calendar)atTime.clone();
        eveningRushStart.set(Calendar.HOUR_OF_DAY, 16);
        eveningRushStart.set(Calendar.MINUTE, 0);

        Calendar eveningRushEnd = (Calendar)atTime.clone();
        eveningRushEnd.set(Calendar.HOUR_OF_DAY, 18);
        eveningRushEnd.set(Calendar.MINUTE, 0);

        // 1.3 applies outside the rush windows, and 1.5 inside them.
        float correct = 1.3f;
        // Both tests are strict, so 08:00 and 10:00 exactly, with matching seconds, use 1.3. Since
        // the bounds copy atTime's seconds, 08:00:30 also counts as on the boundary.
        if (atTime.before(morningRushEnd) && atTime.after(morningRushStart)) {
            correct = 1.5f;
        } else if (atTime.before(eveningRushEnd) && atTime.after(eveningRushStart)) {
            correct = 1.5f;
        }
       // Math.round rounds halves up: an eta of 7 gives 9 (9.1) outside the windows and 11 (10.5)
       // inside them.
       return Math.round(correct * (float)eta);
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the URI; this method does
     * not catch it.
     */
    public static void openWebPage(Context context, String webpage) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(webpage));
        context.startActivity(intent);
    }

    /**
     * Uri.fromParts encodes the address as a mailto URI, and the chooser title comes from the
     * email_us string.
     */
    public static void sendEmail(Context context, String emailAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",emailAddress, null));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_us)));
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; a
     * SecurityException makes PermissionsHandler check the MakeCall permission.
     */
    public static void makeCall(Context context, String number) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } catch (SecurityException e) {
            // Do something here to check and reset
            PermissionsHandler.checkModulePermission(PermissionsHandler.Modules.MakeCall);
        }
    }

    /**
     * Utility routine to trap NULLS and empty strings.
     * @param val
     * @return
     */
    public static boolean StringIsNullOrEmpty(String val) {
        // Whitespace-only text such as " " is neither null nor empty here, so it returns false.
        return ((val == null) || (val.equals("") ));
    }

    /**
     * Luhn algorithm
     */
    public static int luhnCheck(String creditCardNumber) {
        // Returns type and validity bit flags. "4111111111111111" passes the checksum, starts with
        // 4 and has 16 digits, so it returns 1 | 512 = 513.
        int retVal = 0;
        int[] digits = new int[creditCardNumber.length()];
        // Every character must be a digit; a space or dash makes Integer.valueOf throw
        // NumberFormatException.
        for (int i = 0; i < creditCardNumber.length(); i++)
            digits[i] = Integer.valueOf("" + creditCardNumber.charAt(i));
        int sum = 0;
        int length = digits.length;
        for (int i = 0; i < length; i++) {
            int digit = digits[length - i - 1];
            // Counting from the rightmost digit, every second digit is doubled, and a result above
            // 9 has 9 taken off, so a 9 adds 18 - 9 = 9 to the sum.
            if (i % 2 == 1) {
                digit *= 2;
            }
            if (digit > 9) {
                digit -= 9;
            }
            sum += digit;
        }
        // An empty string sums to 0 and skips all prefix checks, so it returns 0 with no flags
        // set.
        if ((sum % 10) != 0) {
            // Not a valid number
            retVal |= CUSTOM_CREDIT_CARD_INVALID_NUMBER;
        }
        // Validate that the number is for a card that is supported
        if (creditCardNumber.length() > 0) {
            // Prefixes are tried in order: 4, then 51–55, then four-digit 2xxx ranges, then 34/37,
            // 6011 or 65, 35, 2131 or 1800, and finally 300–305, 309, 36 or 38. A matching prefix
            // with the wrong length sets only the type bit, so callers must test VALID_NUMBER
            // rather than the absence of INVALID_NUMBER.
            if (creditCardNumber.charAt(0) == '4') {
                // VISA
                retVal |= CUSTOM_CREDIT_CARD_TYPE_VISA;
                // 13, 16 and 19 digits are the accepted lengths for this prefix.
                if ((digits.length == 13) || (digits.length == 16) || (digits.length == 19)) {
                    if ((retVal & CUSTOM_CREDIT_CARD_INVALID_NUMBER) == 0) {
                        retVal |= CUSTOM_CREDIT_CARD_VALID_NUMBER;
                    }
                }
            } else if ((creditCardNumber.length() > 1) && creditCardNumber.substring(0, 2).matches("^5[1-5]$")) {
                // MASTERCARD
                retVal |= CUSTOM_CREDIT_CARD_TYPE_MASTERCARD;
                // Prefixes 51 to 55 need exactly 16 digits.
                if ((digits.length == 16)) {
                    if ((retVal & CUSTOM_CREDIT_CARD_INVALID_NUMBER) == 0) {
                        retVal |= CUSTOM_CREDIT_CARD_VALID_NUMBER;
                    }
                }
            } else if ((creditCardNumber.length() > 3) && creditCardNumber.substring(0, 4).matches("^222[1-9]|27([0-1][0-9]|20)|2[3-6][0-9]{2}")) {
                // MASTERCARD
                retVal |= CUSTOM_CREDIT_CARD_TYPE_MASTERCARD;
                // matches() needs all four characters to fit one alternative, so prefixes
                // 2221–2229, 2300–2699 and 2700–2720 take this branch.
                if ((digits.length == 16)) {
                    if ((retVal & CUSTOM_CREDIT_CARD_INVALID_NUMBER) == 0) {
                        retVal |= CUSTOM_CREDIT_CARD_VALID_NUMBER;
                    }
                }
            } else if ((creditCardNumber.length() > 1) && creditCardNumber.substring(0, 2).matches("^3[47]$")) {
                // AMEX
                retVal |= CUSTOM_CREDIT_CARD_TYPE_AMEX;
                // Prefix 34 or 37 needs exactly 15 digits.
                if ((digits.length == 15)) {
                    if ((retVal & CUSTOM_CREDIT_CARD_INVALID_NUMBER) == 0) {
                        retVal |= CUSTOM_CREDIT_CARD_VALID_NUMBER;
                    }
                }
            } else if (creditCardNumber.matches("^6(?:5|011)[0-9]*")) {
                // DINERS
                retVal |= CUSTOM_CREDIT_CARD_TYPE_DINERS;
            } else if (creditCardNumber.matches("^(?:35|2131|1800)[0-9]*")) {
                // JCB
                retVal |= CUSTOM_CREDIT_CARD_TYPE_JCB;
                // The 6011 or 65 branch just above sets the DINERS bit with no length test, so it
                // can never add VALID_NUMBER. This branch needs 16 digits for 35, 2131 or 1800.
                if ((digits.length == 16)) {
                    if ((retVal & CUSTOM_CREDIT_CARD_INVALID_NUMBER) == 0) {
                        retVal |= CUSTOM_CREDIT_CARD_VALID_NUMBER;
                    }
                }
            } else if (creditCardNumber.matches("^3(?:0[0-59]|[68])[0-9]*")) {
                // DINERS
                retVal |= CUSTOM_CREDIT_CARD_TYPE_DINERS;
                // 300–305, 309, 36 and 38 need exactly 14 digits; 34, 35 and 37 were already taken
                // by the branches above.
                if ((digits.length == 14)) {
                    if ((retVal & CUSTOM_CREDIT_CARD_INVALID_NUMBER) == 0) {
                        retVal |= CUSTOM_CREDIT_CARD_VALID_NUMBER;
                    }
                }
            } else if (creditCardNumber.length() >= 5) {
                // Umknown number cannot be valid
                retVal |= CUSTOM_CREDIT_CARD_INVALID_NUMBER;
            }
        }
        // An unknown prefix with five or more digits is marked INVALID_NUMBER even when the
        // checksum passes, as for "79927398713". Shorter unknown input keeps only the checksum
        // result, with no type bit.
        return retVal;
    }

    /**
     * Given a string convert it to a dat object
     * @param date
     * @param withTimezone
     * @return
     */
    public static Date  getDateFromString(String date, boolean withTimezone) {
        // withTimezone picks the pattern with the "Z" offset; without it the text is read in the
        // default time zone. Text that does not parse logs the message and returns null.
        SimpleDateFormat fmt = new SimpleDateFormat(withTimezone ? DATE_FORMAT_STRING_WITH_TIMEZONE : DATE_FORMAT_STRING);
        Date value = null;
        try {
            value = fmt.parse(date);
        } catch (ParseException exc) {
            Debug.error(exc.getMessage());
        }
        return value;
    }

}

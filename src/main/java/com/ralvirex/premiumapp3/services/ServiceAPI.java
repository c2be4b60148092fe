/*
 * Static helpers that turn UI-level calls into requests for ProcessingService. Most methods pack
 * their arguments into a fresh Bundle under fixed string keys and pass it with one
 * MessageTypes.InternalMessages constant to ProcessingService.sendMessage, or to
 * sendMessageDelayed for the delayed variants. The keys written here must match the ones the
 * handler of each message type reads, so renaming a key on only one side loses the value. The
 * class has no fields and keeps no state between calls. Beyond messaging, it builds a notification
 * PendingIntent, shows and hides credit card dialogs by constructing event objects, and posts a
 * shutdown event on the application bus before sending the service shutdown message.
 */
package com.ralvirex.premiumapp3.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SHUTDOWN_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.CustomCreditCardData;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.GetAddressByQuery;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;
import com.ralvirex.premiumapp3.feed.GetNearestAddresses;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.feed.RefreshBookingDetails;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.talrono.model.Receipt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ServiceAPI {

    /**
     * Sends the query text together with the point to search around, using
     * GetAddressByQuery.MetaData constants as keys. A null location returns early and sends
     * nothing, while a null query is still stored as a null value.
     */
    public static void sendGetAddressByQuery(String query, LatLng location){

        Debug.info();

        if (null == location) {
            return;
        }

        Bundle data = new Bundle();

        data.putString(GetAddressByQuery.MetaData.QUERY, query);
        data.putDouble(GetAddressByQuery.MetaData.LATITUDE, location.latitude);
        data.putDouble(GetAddressByQuery.MetaData.LONGITUDE, location.longitude);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_ADDRESSES_BY_QUERY_REQUEST, data);

    }

    /**
     * The key "email" is a raw literal rather than a MetaData constant, so the handler must read
     * exactly this literal.
     */
    public static void sendPasswordEmail(String email){

        Debug.info();

        Bundle data = new Bundle();
        data.putString("email", email);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.SEND_PASSWORD_REQUEST, data);

    }

    /**
     * Carries only its message type; there is no Bundle to fill.
     */
    public static void sendGetCabXOperatorCoverage() {

        Debug.info();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_REQUEST);
    }

    /**
     * Unlike sendGetAddressByQuery there is no null guard here, so a null pickupLocation throws
     * NullPointerException when its latitude is read, before any message is sent.
     */
    public static void sendGetNearestAddresses(LatLng pickupLocation){

        Bundle data = new Bundle();

        data.putDouble(GetNearestAddresses.MetaData.LATITUDE, pickupLocation.latitude);
        data.putDouble(GetNearestAddresses.MetaData.LONGITUDE, pickupLocation.longitude);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_NEAREST_ADDRESSES_REQUEST, data);

    }

    /**
     * Builds a PendingIntent that, when fired, delivers NOTIFICATION_UPDATE_LAST_EVENT with
     * event_id to ProcessingService. Request code 1 decides which existing PendingIntent it
     * matches. Intent extras are not part of that match, so FLAG_UPDATE_CURRENT puts this
     * event_id into it.
     */
    public static PendingIntent getUpdateLastEventPendingIntent(Context context, int lastEvent) {

        Bundle data = new Bundle();
        data.putInt("event_id", lastEvent);

        Intent intent = ProcessingService.getServiceIntent(MessageTypes.InternalMessages.NOTIFICATION_UPDATE_LAST_EVENT, data);
        // FLAG_IMMUTABLE is OR-ed in only from API 23 (M), where that flag exists; below that the
        // expression adds 0. For example, on API 31 the flags are FLAG_UPDATE_CURRENT |
        // FLAG_IMMUTABLE, and on API 21 they are just FLAG_UPDATE_CURRENT.
        return PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
    }

    /**
     * Asks the service to fetch a device token; no payload is attached.
     */
    public static void sendGCMFetchDeviceToken() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GCM_TOKEN_REQUEST);
    }

    /**
     * The token goes under "deviceToken" as given; a null token is stored as a null value.
     */
    public static void sendRegisterForNotications(String deviceToken) {

        Bundle data = new Bundle();
        data.putString("deviceToken", deviceToken);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_REQUEST, data);

    }

    /**
     * jobId is written under the key "bookingId". The rating is not range-checked here, and a null
     * feedback is passed on as null.
     */
    public static void sendJourneyRating(int jobId, int rating, String feedback) {

        Bundle data = new Bundle();
        data.putInt("bookingId", jobId);
        data.putInt("rating", rating);
        data.putString("feedback", feedback);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.RATE_JOURNEY_REQUEST, data);
    }

    public static void sendDeletePaymentMethod(int id, int type) {

        // Bundle(1) only sets the initial capacity for the single parcelable; it does not limit
        // how many entries the Bundle can hold.
        Bundle data = new Bundle(1);

        // id and type are wrapped in one PaymentMethod parcelable, so the pair travels as a single
        // value under "paymentMethod".
        PaymentMethod paymentMethod = new PaymentMethod(id, type);

        data.putParcelable("paymentMethod", paymentMethod);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_REQUEST, data);

    }

    /**
     * Packs the same PaymentMethod payload as sendDeletePaymentMethod; only the message type
     * differs, and that type alone selects the action.
     */
    public static void sendSetDefaultPaymentMethod(int id, int type) {

        Bundle data = new Bundle(1);

        PaymentMethod paymentMethod = new PaymentMethod(id, type);
        data.putParcelable("paymentMethod", paymentMethod);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.SET_DEFAULT_PAYMENT_METHOD_REQUEST, data);
    }

    public static void sendGetPaymentMethodsRequest() {

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_PAYMENT_METHODS_REQUEST);
    }

    /**
     * LatLng is Parcelable, so both endpoints are stored as whole objects, not as split latitude
     * and longitude doubles as in sendGetNearestAddresses. Null endpoints are stored without a
     * check.
     */
    public static void sendGetGoogleRoute(LatLng fromLocation, LatLng toLocation) {

        Debug.info();

        Bundle data = new Bundle(2);
        data.putParcelable("origin", fromLocation);
        data.putParcelable("destination", toLocation);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_GOOGLE_ROUTE_REQUEST, data);
    }

    /**
     * bookingId is a long here and is stored with putLong, while the other methods put "bookingId"
     * with putInt. A reader must use getLong for this message, because Bundle.getInt on a long
     * entry returns its default instead.
     */
    public static void sendGetCarLocation(long bookingId) {

        Debug.info();

        Bundle data = new Bundle();
        data.putLong("bookingId", bookingId);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_CAR_LOCATION_REQUEST, data);
    }

    public static void sendGetCarDetails(int bookingId) {

        Debug.info();

        Bundle data = new Bundle();

        Debug.info("sending get car details message with bookingId = " + bookingId);

        data.putInt("bookingId", bookingId);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_CAR_DETAILS_REQUEST, data);
    }

    /**
     * Copies only the coordinates out of the Address. A null address would throw, so
     * sendGetVehicleMarkers tests for null before calling it.
     */
    private static LatLng getAddressLatLng(Address address) {

        return new LatLng(address.getLatitude(), address.getLongitude());
    }

    public static void sendGetVehicleMarkers(Address location,
                                             int vehicletype,
                                             boolean vehicleSupportETA,
                                             int mapRadius, boolean supressZeroSize) {

        Debug.info();

        if (null == location) {
            return;
        }

        LatLng currentLocationLatLng = getAddressLatLng(location);

        if (null == currentLocationLatLng) {

            return;

        }

        Bundle data = new Bundle();

        data.putDouble("latitude", currentLocationLatLng.latitude);
        data.putDouble("longitude", currentLocationLatLng.longitude);
        // mapRadius is an int widened to double by putDouble, so a radius of 500 is sent as 500.0,
        // and the reader must use getDouble to get it back.
        data.putDouble("radius", mapRadius);
        data.putBoolean("includeEta", vehicleSupportETA);
        data.putInt("vehicleSpecification", vehicletype);

        // The flag is added only when true. When it is false the key is absent, and a reader
        // calling getBoolean gets the default false.
        if (supressZeroSize) {

            data.putBoolean("supressZeroSize", supressZeroSize);
        }

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_VEHICLE_MARKERS_REQUEST, data);
    }

    public static void sendGetFlightsByAirportAndAirlineRequest(String searchText,
                                                                String airlineCode,
                                                                Calendar calendar) {

        Bundle data = new Bundle();
        // A new formatter is created on each call. Locale.UK fixes the digits and calendar
        // whatever the device locale is, and the yyyy-MM-dd pattern drops the time of day
        // entirely.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

        // The search text is sent under the key "airportCode".
        data.putString("airportCode", searchText);
        data.putString("airlineCode", airlineCode);
        data.putString("dateTime", fmt.format(calendar.getTime()));
        // direction is the fixed value 2 on every call.
        data.putInt("direction", 2);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_FLIGHTS_BY_AIRPORT_AND_AIRLINE_REQUEST, data);
    }

    /**
     * Uses the same date formatting and fixed direction as the flights request, but puts the text
     * under "searchText".
     */
    public static void sendGetAirlinesRequest(String searchText, Calendar calendar) {

        Bundle data = new Bundle();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

        data.putString("searchText", searchText);
        data.putString("dateTime", fmt.format(calendar.getTime()));
        data.putInt("direction", 2);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_AIRLINES_REQUEST, data);
    }

    public static void sendApplicationStartup() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.APPLICATION_STARTUP);
    }

    public static void sendGetAppEventsForUserRequest() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_EVENTS_FOR_USER_REQUEST);
    }

    public static void sendGetAppBookingListRequestForUser() {
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_BOOKING_LIST_FOR_USER_REQUEST);
    }

    /**
     * Takes its key from RefreshBookingDetails.MetaData, not from the literal "bookingId" used by
     * the other booking messages.
     */
    public static void sendRefreshBooking(int bookingId) {

        Bundle data = new Bundle();

        data.putInt(RefreshBookingDetails.MetaData.BOOKING_ID, bookingId);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.REFRESH_BOOKING_REQUEST, data);

    }

    /**
     * Sends BOOKING_PROCESS_CANCELLATION_REQUEST with no booking id, unlike
     * sendBookingCancellationRequestUITimeout, which carries one.
     */
    public static void sendUIBookingProcessTimeoutRequest(){

        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_PROCESS_CANCELLATION_REQUEST);
    }

    public static void sendUIStateRequest() {

        Debug.info();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.UI_STATE_REQUEST);

    }

    /**
     * This method, sendBookingReleaseRequest and sendBookingCancellationRequestUITimeout share the
     * same int "bookingId" payload; they differ only in message type.
     */
    public static void sendBookingCancellationRequest(int bookingId) {

        Bundle data = new Bundle();

        data.putInt("bookingId", bookingId);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_CANCELATION_REQUEST, data);

    }

    public static void sendBookingReleaseRequest(int bookingId) {

        Bundle data = new Bundle();

        data.putInt("bookingId", bookingId);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BOOKING_RELEASE_REQUEST, data);
    }


    public static void sendBookingCancellationRequestUITimeout(int bookingId) {

        Bundle data = new Bundle();

        data.putInt("bookingId", bookingId);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_CANCELLATION_REQUEST_UI_TIMEOUT, data);
    }


    /**
     * Both password forms are forwarded: the clear one under "clearPassword" and pCryptPassword
     * under "password". The phone number goes under "phoneNo".
     */
    public static void sendRegisterRequest(
            String fullName,
            String email,
            String clearPassword,
            String pCryptPassword,
            String pPhoneNumber) {

        Debug.info();

        Bundle data = new Bundle();

        data.putString("fullName", fullName);
        data.putString("email", email);
        data.putString("clearPassword", clearPassword);
        data.putString("password", pCryptPassword);
        data.putString("phoneNo", pPhoneNumber);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.REGISTER_REQUEST, data);

    }

    /**
     * "phoneNumber" and "validationCode" are the same keys that sendValidateEmailRequest uses, and
     * that method adds the email under "emailAddress".
     */
    public static void sendValidPhoneNumberRequest(String number, String code) {

        Debug.info();

        Bundle data = new Bundle();

        data.putString("phoneNumber", number);
        data.putString("validationCode", code);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_PHONE_NUMBER_REQUEST, data);
    }

    public static void sendValidateEmailRequest(String phoneNumber, String email, String code) {

        Bundle data = new Bundle();

        data.putString("phoneNumber", phoneNumber);
        data.putString("emailAddress", email);
        data.putString("validationCode", code);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_EMAIL_REQUEST, data);

    }

    /**
     * The username is stored under "userName" with a capital N.
     */
    public static void sendLoginRequest(String username, String password) {

        Debug.info();

        Bundle data = new Bundle();
        data.putString("userName", username);
        data.putString("password", password);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.LOGIN_REQUEST, data);

    }

    public static void sendAppPreferncesStage2DownloadsComplete(){

        Debug.info();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_ACKNOWLEDGE);

    }


    public static void sendAppPreferencesTimeout(){

        Debug.info();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_TIMEOUT);

    }

    public static void sendAppPreferencesRequest() {

        Debug.info();

        Debug.generateStackTrace();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_REQUEST);

    }

    /**
     * Uses the same message type as sendAppPreferencesRequest, but sends it through
     * sendMessageDelayed with timeOutMS as the delay argument and with no Bundle.
     */
    public static void sendAppPreferencesRequestDelayed(final int timeOutMS){

        ProcessingService.sendMessageDelayed(MessageTypes.InternalMessages.GET_APP_PREFERENCES_REQUEST, timeOutMS);

    }

    /**
     * Sends only its message type; this class keeps no record of which preference requests are
     * still outstanding.
     */
    public static void sendAppPreferencesAllRequestsTimeout() {

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_ALL_TIMEOUT);

    }


    /**
     * Uses its own GET_APP_PREFERENCES_REFRESH_REQUEST_DELAYED type rather than
     * GET_APP_PREFERENCES_REQUEST, so a refresh arrives as a distinct message from the initial
     * request.
     */
    public static void sendAppPreferencesRefreshRequestDelayed(int timeOutMS) {

        Debug.info();

        ProcessingService.sendMessageDelayed(MessageTypes.InternalMessages.GET_APP_PREFERENCES_REFRESH_REQUEST_DELAYED, timeOutMS);

    }

    /**
     * Like the other timeout senders, this only emits its message type; nothing here checks
     * whether the matching request is still pending.
     */
    public static void sendGetBestOfferTimeout(){

        Debug.info();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BEST_OFFER_TIMEOUT);

    }

    public static void sendGetBestOfferConfirmTimeout(){

        Debug.info();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BEST_OFFER_CONFIRM_TIMEOUT);

    }

    public static void sendBookingCancellationTimeout(){

        Debug.info();

        ProcessingService.sendMessage(MessageTypes.InternalMessages.BOOKING_CANCELLATION_REQUEST_TIMEOUT);

    }

    public static void sendGetBestOfferRequest(
            final Address pickupAddress,
            final Address destinationAddress,
            final String friendlyName,
            final Calendar bookingDate,
            final GetSearchBestOfferPapp3.BookingType bookingType,
            final String driverNote,
            final String loyaltyCardNumber,
            final GetPaymentMethodsContent paymentType,
            final int vehicleType,
            final ETADetails averageETA,
            final String webServicePin,
            final FlightDetails flightDetails,
            final boolean quotationOnly) {

        Bundle data = new Bundle();

        data.putParcelable("pickupAddress", pickupAddress);
        data.putString("pickupAddressEdited", friendlyName);

        // pickUpDate is stored as epoch milliseconds, and only when a date is given; with no date
        // the key is absent.
        if (bookingDate != null) {

            data.putLong("pickUpDate", bookingDate.getTimeInMillis());

        }

        {
            // The pin is stored unconditionally, so a null pin becomes a null value under
            // "SECURITY_CHECK".
            data.putString("SECURITY_CHECK", webServicePin);
        }

        data.putParcelable("destinationAddress", destinationAddress);

        // Logs only the first address line, and prints "null" when the address object itself is
        // null.
        Debug.debug(String.format("Pickup Address: \"%s\"", pickupAddress == null ? "null" : pickupAddress.getAddressLine(0)));
        Debug.debug(String.format("Destination Address: \"%s\"", destinationAddress == null ? "null" : destinationAddress.getAddressLine(0)));

        // BookingType is stored through putSerializable, so the reader must use getSerializable
        // and cast the result.
        data.putSerializable("bookingType", bookingType);

        if (null != driverNote) {
            data.putString("driverNote", driverNote);
        }

        if (null != loyaltyCardNumber) {
            data.putString("loyaltyCardNumber", loyaltyCardNumber);
        }

        // Only the inner paymentMethod of the content object is sent, under the key "paymentType".
        if (null != paymentType) {
            data.putParcelable("paymentType", paymentType.paymentMethod);
        }

        data.putInt("vehicleSpecification", vehicleType);

        // The ETA object is stored whole even when it is null. When it is present, its average and
        // minimum ASAP seconds are also sent as plain ints under "publishedETA" and "routeETA".
        data.putParcelable("averageETA", averageETA);

        if (averageETA != null) {

            data.putInt("publishedETA", averageETA.getAverageETAInSeconds());
            data.putInt("routeETA", averageETA.getMinimumAsapETAInSeconds());
        }

        data.putParcelable("flightDetails", flightDetails);

        // As with supressZeroSize, the flag is written only when true; a false value leaves the
        // key absent.
        if (quotationOnly) {
            data.putBoolean("QUOTATION_ONLY", quotationOnly);
        }

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BEST_OFFER_REQUEST, data);
    }

    public static void sendBestOfferConfirm(
            final EVENT_SEARCH_BEST_OFFER_RESPONSE incommingOffer,
            int paymentType){

        Bundle data = new Bundle();

        // Forwards just three values from the response: the offer id, the pre-auth price and the
        // price. A null incommingOffer throws here, before anything is sent.
        data.putInt(GetAppBestOfferConfirm.MetaData.OFFER_ID, incommingOffer.getOfferId());
        data.putDouble(GetAppBestOfferConfirm.MetaData.PREAUTH_PRICE, incommingOffer.getPreAuthPrice());
        data.putDouble(GetAppBestOfferConfirm.MetaData.PRICE, incommingOffer.getPrice());

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_BEST_OFFER_CONFIRM, data);
    }

    public static void sendRequestCurrentAddressByName(
            String first_line_address,
            boolean target_address_type,
            LatLng currentLocation) {

        Bundle data = new Bundle();

        // This marks the CURRENT_ADDRESS_REQUEST as a lookup by name. The lat/long variant below
        // sends the same message type with "local_address_lookup_by_lat_long" set instead, so
        // these flags are what separate the two requests.
        data.putBoolean("local_address_lookup_byname", true);
        data.putString("address_first_line", first_line_address);

        data.putBoolean("target_Address_type", target_address_type);
        // "multi_address_lookup" is the fixed value 10 on every by-name request.
        data.putInt("multi_address_lookup", 10);
        data.putParcelable("location", currentLocation);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.CURRENT_ADDRESS_REQUEST, data);

    }

    public static void sendRequestCurrentAddressByLatLong(LatLng currentLocation, VisibleRegion visibleRegion) {

        // The log line calls currentLocation.toString() first, so a null location throws before
        // the Bundle is built.
        Debug.info("location = " + currentLocation.toString());

        Bundle data = new Bundle();

        data.putParcelable("location", currentLocation);
        data.putParcelable("visible_region", visibleRegion);

        data.putBoolean("local_address_lookup_by_lat_long", true);

        // A null visibleRegion is only logged; the request is still sent with the null stored
        // under "visible_region".
        if (null == visibleRegion) {

            Debug.info("visible region null");
        }

        ProcessingService.sendMessage(MessageTypes.InternalMessages.CURRENT_ADDRESS_REQUEST, data);

    }

    public static void sendCurrentLocationAcknowledgement() {

        Debug.info();

        Bundle data = new Bundle();

        // Sends an empty Bundle rather than calling the no-data overload.
        ProcessingService.sendMessage(MessageTypes.InternalMessages.CURRENT_LOCATION_ACKNOWLEDGE, data);

    }

    public static void sendSaveTalroNoCreditCardUsingToken(Receipt receipt) {

        Debug.info();

        Bundle data = new Bundle();

        // The receipt parcelable is stored under the key "judoReceipt".
        data.putParcelable("judoReceipt", receipt);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_TALRONO_CREDIT_CARD_USING_TOKEN_REQUEST, data);
    }

    public static void sendSaveCreditCard(CustomCreditCardData data){

        Bundle bundle = new Bundle();
        // The card data parcelable goes under "CREDIT_CARD_DATA", a different key style from the
        // camelCase keys used elsewhere.
        bundle.putParcelable("CREDIT_CARD_DATA", data);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_CREDIT_CARD_REQUEST, bundle);
    }

    /**
     * This is an instance method, unlike every other method here, so calling it needs a ServiceAPI
     * object. The account number is sent under "cabExchangeIdentifier".
     */
    public void sendValidateAccount(String accountNumber, String password) {

        Debug.info();

        Bundle data = new Bundle();

        data.putString("cabExchangeIdentifier", accountNumber);
        data.putString("password", password);

        ProcessingService.sendMessage(MessageTypes.InternalMessages.VALIDATE_ACCOUNT_REQUEST, data);
    }

    public static void handleTalroNoCreditCardDeclined() {

        Debug.info();

        // The dialog is described by a chain on EVENT_UI_SHOW_DIALOG that ends in build(). Title,
        // message and button text all come from string resources.
        new EVENT_UI_SHOW_DIALOG(R.string.credit_card_declined_title,
                R.string.credit_card_declined_default_message,
                R.string.credit_card_response_button_text)
                .setAction1TextColor(Color.BLACK)
                .setAction1(R.string.credit_card_response_button_text, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Debug.info();
                        // The click handler does nothing but construct EVENT_UI_HIDE_DIALOG; no
                        // other code runs on dismissal.
                        new EVENT_UI_HIDE_DIALOG();
                    }
                }).build();
    }

    public static void handleTalroNoCreditCardError(String message) {

        Debug.info();

        // The title has to be resolved to a String through the application context, because this
        // constructor takes text for the title and message rather than resource ids.
        final Context context = ApplicationInstance.getContext();

        // Shows the same dialog shape as the declined case, but the body is the caller's message,
        // so any text passed in is displayed as it is.
        new EVENT_UI_SHOW_DIALOG(context.getString(R.string.credit_card_error_title),
                message,
                R.string.credit_card_response_button_text)
                .setAction1TextColor(Color.BLACK)
                .setAction1(R.string.credit_card_response_button_text, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Debug.info();
                        new EVENT_UI_HIDE_DIALOG();
                    }
                }).build();
    }


    /**
     * Uses two separate channels: the bus post reaches UI listeners, while the service is reached
     * only through sendMessage. The UI is posted to first.
     */
    public static void sendShutdownSignal() {

        Debug.info();

        // notify the UI
        ApplicationInstance.mBus.post(new EVENT_SHUTDOWN_REQUEST());

        // notify the service
        ProcessingService.sendMessage(MessageTypes.InternalMessages.SERVICE_SHUTDOWN_REQUEST);
    }
}

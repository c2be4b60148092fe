// Stands in for the app's server: its in-memory state (accounts, tokens, offers, bookings, payment methods, events) and the answers of its API.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

class StubState
{
    /** A refused request: an ERROR answer within the API, elsewhere this HTTP status. */
    static class Refused extends RuntimeException
    {
        final int mStatus;

        Refused(int status, String message)
        {
            super(message);
            mStatus = status;
        }
    }

    static class Account
    {
        int mId;
        String mEmail, mPassword, mFirstName, mLastName, mPhone, mAddress = "", mZipCode = "", mCity = "", mCountry = "GB";
        String mDeviceToken;
        int mDefaultPayment = CASH_ID;
        final List<Card> mCards = new ArrayList<>();
        final List<Event> mEvents = new ArrayList<>();
    }

    /** A saved payment method: a card or a business account. */
    static class Card
    {
        int mId, mType;
        String mTypeName, mLastFour, mHolder;
        boolean mThreeDSecure;
    }

    static class Offer
    {
        int mId;
        Account mAccount;
        JsonObject mFrom, mTo;
        long mPickUp;
        boolean mAsap;
        double mPrice;
        int mVehicleSpecification, mPaymentId, mPaymentType;
        String mDriverNote, mFlight;
    }

    static class Booking
    {
        Offer mOffer;
        String mStatus, mPickupMessage;
        long mBooked, mChanged;
        double[] mCarWhenCancelled;
        int mRating;
        String mFeedback;
    }

    static class Event
    {
        long mId;
        int mBookingId;
        String mType, mTime, mMessage, mStatusLabel;
        boolean mDisplay = true;
    }

    static final int CASH_ID = 1;
    /** A card enrolled in 3-D Secure: the confirmation of a booking it pays for asks for the card issuer's check. */
    static final String THREE_D_SECURE_CARD = "4000000000003063";
    static final int TYPE_CASH = 1, TYPE_CARD = 2, TYPE_ACCOUNT = 4;
    static final String CURRENCY = "GBP";
    static final double SPEED = 8.0;                    // metres per second in town
    static final String[] STATES = {"Confirmed", "Dispatched", "VehicleArrived", "PassengerOnBoard", "Completed"};
    static final String[] STATE_EVENTS = {null, "BookingDispatched", "VehicleArrived", "PassengerOnBoard", "BookingCompleted"};
    /** AppEventType, sent as the ordinal, and the message of each. */
    static final List<String> EVENT_TYPES = Arrays.asList("LocationUpdate", "BookingDispatched", "VehicleArrived", "PassengerOnBoard",
            "BookingCompleted", "BookingCancelled");
    static final String[] MESSAGES = {"", "Your vehicle is on its way", "Your vehicle has arrived", "Enjoy your journey",
            "Your journey is complete", "Your booking has been cancelled"};

    static final String VENDOR_NAME = "Stub Cars", VENDOR_PHONE = "020 7946 0000";
    static final String[] VEHICLE_TYPES = {"Saloon", "Estate", "Executive", "MPV"};
    static final String[][] CARS = {{"Toyota", "Prius", "Silver"}, {"Skoda", "Octavia", "Black"}, {"Ford", "Galaxy", "Blue"}, {"Mercedes", "E-Class", "Black"}};
    static final String[] FORENAMES = {"Sam", "Alex", "Jo", "Chris", "Pat", "Robin"};
    static final String[] SURNAMES = {"Taylor", "Evans", "Patel", "Walker", "Hughes", "Khan"};

    long mStepMillis = 30000;
    /** The scheme, host and port the server was started on: the base of the addresses it hands out. */
    String mOwnAddress;
    private int mNextId = 1001;
    private long mNextEventId = 1;
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();      // by lower-case e-mail
    private final Map<String, Account> mTokens = new HashMap<>();
    private final Map<Integer, Offer> mOffers = new HashMap<>();
    private final Map<Integer, Booking> mBookings = new LinkedHashMap<>();
    private final List<Object> mOutbox = new ArrayList<>();                     // texts and e-mails sent: {To, Text}
    private final Map<String, String> mCodes = new HashMap<>();                 // lower-case phone or e-mail -> validation code sent

    //------------------------------------------------------------------------------------------------------------------
    // Parameters and answers

    static String string(JsonObject p, String name)
    {
        JsonElement value = p.get(name);
        return (value == null || value.isJsonNull()) ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static String required(JsonObject p, String name)
    {
        String retVal = string(p, name);
        if (retVal == null || retVal.isEmpty())
        {
            throw new Refused(400, "Missing parameter " + name);
        }
        return retVal;
    }

    static int integer(JsonObject p, String name)
    {
        return (int) Double.parseDouble(required(p, name));
    }

    static double number(JsonObject p, String name, double otherwise)
    {
        String value = string(p, name);
        return (value == null || value.isEmpty()) ? otherwise : Double.parseDouble(value);
    }

    static JsonObject object(JsonObject p, String name)
    {
        JsonElement value = p.get(name);
        return (value == null || value.isJsonNull()) ? null
                : value.isJsonObject() ? value.getAsJsonObject() : JsonParser.parseString(value.getAsString()).getAsJsonObject();
    }

    static Map<String, Object> map(Object... keysAndValues)
    {
        Map<String, Object> retVal = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            retVal.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return retVal;
    }

    /** The result every API answers: Info (Status, Messages) and Content. */
    static Map<String, Object> result(String status, String code, String summary, String url, Object content)
    {
        List<Object> messages = new ArrayList<>();
        if (summary != null)
        {
            messages.add(map("Summary", summary, "Url", url, "Code", code, "Details", summary));
        }
        return map("Info", map("Status", status, "Messages", messages), "Content", content);
    }

    static Map<String, Object> success(Object content)
    {
        return result("SUCCESS", null, null, null, content);
    }

    static Map<String, Object> error(String code, String summary)
    {
        return result("ERROR", code, summary, null, null);
    }

    /** A date as the app reads it (Utility's "yyyy-MM-dd HH:mm:ss.SSS"). */
    static String date(long millis, boolean utc)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
        if (utc)
        {
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return fmt.format(new Date(millis));
    }

    //------------------------------------------------------------------------------------------------------------------
    // The API

    /** Answers /TaxiProApi.svc/<api>: the result (Info, Content) under the name <api>Result. */
    Object api(String api, JsonObject p, String minimumAppVersion)
    {
        Object retVal;
        try
        {
            retVal = answer(api, p, minimumAppVersion);
        }
        catch (Refused refused)
        {
            retVal = error("Err" + refused.mStatus, refused.getMessage());
        }
        return (retVal == null) ? null : map(api + "Result", retVal);
    }

    private Object answer(String api, JsonObject p, String minimumAppVersion)
    {
        switch (api)
        {
            case "AppLogin":
                return login(p, minimumAppVersion);
            case "AppRegister":
                return register(p);
            case "AppValidatePhoneNumber":
                return sendCode(required(p, "phoneNumber"), required(p, "validationCode"));
            case "AppValidateEmail":
                return sendCode(required(p, "emailAddress"), required(p, "validationCode"));
            case "AppSendPassword":
                return sendPassword(p);
            case "AppSaveProfile":
                return saveProfile(account(p), p);
            case "AppChangePassword":
                return changePassword(account(p), p);
            case "AppRegisterDevice":
                account(p).mDeviceToken = required(p, "deviceToken");
                return success(null);
            case "AppValidateAccount":
                return (businessAccount(p) != null) ? success(null) : error("ErrAccount", "The account number or password is wrong");
            case "AppSaveAccount":
                return saveAccount(account(p), p);
            case "GetAppVehicleMarkers":
                account(p);
                return vehicleMarkers(p);
            case "GetAppBookingListForUser":
                return bookingList(account(p));
            case "GetAppCarDetails":
            case "GetAppCarLocation":
                return carDetails(booking(account(p), integer(p, "bookingId")));
            case "AppCancelBooking":
                return cancel(booking(account(p), integer(p, "bookingId")));
            case "AppReleaseBooking":
                return release(booking(account(p), integer(p, "bookingId")));
            case "AppGetPaymentMethods":
                return success(paymentMethods(account(p)));
            case "AppSetDefaultPaymentMethod":
                return setDefault(account(p), object(p, "paymentMethod"));
            case "AppDeletePaymentMethod":
                return delete(account(p), object(p, "paymentMethod"));
            case "AppSaveCreditCard":
                return saveCard(account(p), object(p, "CREDIT_CARD_DATA"));
            case "GetAppEventsForUser":
                return events(account(p), (long) number(p, "lastEvent", 0));
            case "AppGetPreferences":
                return success(preferences());
            case "AppGetAddressesByQuery":
                return success(poiAddresses(StubData.search(string(p, "query"), number(p, "latitude", 0), number(p, "longitude", 0)), 20));
            case "AppGetNearestAddresses":
                return success(poiAddresses(StubData.nearestFirst(StubData.ADDRESSES, number(p, "latitude", 0), number(p, "longitude", 0)), 10));
            case "AppGetPopularAddresses":
                return success(poiAddresses(popular(), 20));
            case "GetAppRecents":
                return success(recents(account(p)));
            case "AppGetCabXOperatorCoverage":
                return success(coverage());
            case "AppSearchBestOfferPapp3":
                return bestOffer(account(p), p);
            case "AppConfirmOffer":
                return confirm(account(p), integer(p, "offerId"));
            case "AppRefreshBooking":
                return success(booking(booking(account(p), integer(p, "bookingId"))));
            case "AppSaveCardToken":
                account(p);
                return error("ErrDeclined", "The card registration was declined");
            case "GetAirlines":
                return success(airlines(string(p, "searchText")));
            case "GetFlightsByAirportAndAirline":
                return success(flights(required(p, "airportCode"), required(p, "airlineCode"), required(p, "dateTime")));
            case "AppRateJourney":
                return rate(booking(account(p), integer(p, "bookingId")), p);
            default:
                return null;
        }
    }

    private Account account(JsonObject p)
    {
        Account retVal = mTokens.get(string(p, "token"));
        if (retVal == null)
        {
            throw new Refused(401, "Not logged in");
        }
        return retVal;
    }

    private Booking booking(Account account, int bookingId)
    {
        Booking retVal = mBookings.get(bookingId);
        if (retVal == null || retVal.mOffer.mAccount != account)
        {
            throw new Refused(404, "No booking " + bookingId);
        }
        return retVal;
    }

    //------------------------------------------------------------------------------------------------------------------
    // Accounts

    private Object login(JsonObject p, String minimumAppVersion)
    {
        if (StubServer.isBelow(string(p, "appVersion"), minimumAppVersion))
        {
            return result("SUCCESS", "ErrVersion", "This version of the app is out of date", mOwnAddress + "/app/update", map("UpdateRequired", true));
        }
        Account account = mAccounts.get(required(p, "userName").toLowerCase(Locale.UK));
        if (account == null || !isPassword(account, required(p, "password")))
        {
            return error("ErrLogin", "The e-mail address or password is wrong");
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, account);
        return success(profile(account, token));
    }

    private Object register(JsonObject p)
    {
        String email = required(p, "email");
        if (mAccounts.containsKey(email.toLowerCase(Locale.UK)))
        {
            return error("ErrExists", "An account with this e-mail address exists already");
        }
        String code = string(p, "CONFIRMATION_CODE_USER_ENTERED");
        if (code != null && !code.equals(mCodes.get(string(p, "phoneNo"))) && !code.equals(mCodes.get(email.toLowerCase(Locale.UK))))
        {
            return error("ErrCode", "The validation code is wrong");
        }
        Account account = new Account();
        account.mId = mNextId++;
        account.mEmail = email;
        account.mPassword = hash(required(p, "password"));
        String[] names = required(p, "fullName").trim().split("\\s+", 2);
        account.mFirstName = names[0];
        account.mLastName = (names.length > 1) ? names[1] : "";
        account.mPhone = string(p, "phoneNo");
        mAccounts.put(email.toLowerCase(Locale.UK), account);
        String token = UUID.randomUUID().toString();
        mTokens.put(token, account);
        return success(profile(account, token));
    }

    /** Texts or e-mails a validation code; a registration that gives a code must give the one sent to its phone or e-mail. */
    private Object sendCode(String to, String code)
    {
        mCodes.put(to.toLowerCase(Locale.UK), code);
        send(to, "Your validation code is " + code);
        return success(null);
    }

    /** Sends a text or an e-mail: here it goes to the outbox (/stub/outbox?to=) and the log. */
    private void send(String to, String text)
    {
        mOutbox.add(map("To", to, "Text", text));
        System.out.println("stub server: to " + to + ": " + text);
    }

    Object outbox(String to)
    {
        List<Object> retVal = new ArrayList<>();
        for (Object message : mOutbox)
        {
            if (to == null || to.equalsIgnoreCase((String) ((Map<?, ?>) message).get("To")))
            {
                retVal.add(message);
            }
        }
        return retVal;
    }

    /** E-mails a new password to an account's address. */
    private Object sendPassword(JsonObject p)
    {
        Account account = mAccounts.get(required(p, "email").toLowerCase(Locale.UK));
        if (account == null)
        {
            return error("ErrUnknown", "No account with this e-mail address");
        }
        String password = Long.toString(Math.abs(new Random().nextLong()), 36).substring(0, 8);
        account.mPassword = hash(password);
        send(account.mEmail, "Your new password is " + password);
        return success(null);
    }

    private Object saveProfile(Account account, JsonObject p)
    {
        String userName = string(p, "userName");
        if (userName != null && !userName.equalsIgnoreCase(account.mEmail))
        {
            if (mAccounts.containsKey(userName.toLowerCase(Locale.UK)))
            {
                return error("ErrExists", "An account with this e-mail address exists already");
            }
            mAccounts.remove(account.mEmail.toLowerCase(Locale.UK));
            account.mEmail = userName;
            mAccounts.put(userName.toLowerCase(Locale.UK), account);
        }
        account.mFirstName = (string(p, "firstName") != null) ? string(p, "firstName") : account.mFirstName;
        account.mLastName = (string(p, "lastName") != null) ? string(p, "lastName") : account.mLastName;
        account.mPhone = (string(p, "telephone") != null) ? string(p, "telephone") : account.mPhone;
        return success(profile(account, string(p, "token")));
    }

    private Object changePassword(Account account, JsonObject p)
    {
        if (!isPassword(account, required(p, "oldPassword")))
        {
            return error("ErrPassword", "The old password is wrong");
        }
        account.mPassword = hash(required(p, "newPassword"));
        return success(null);
    }

    /** Passwords are kept as the MD5 hex the app sends; a clear one is hashed the same way. */
    static String hash(String password)
    {
        if (password.matches("[0-9a-fA-F]{32}"))
        {
            return password.toLowerCase(Locale.UK);
        }
        try
        {
            StringBuilder retVal = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))
            {
                retVal.append(String.format("%02x", b));
            }
            return retVal.toString();
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    private static boolean isPassword(Account account, String password)
    {
        return account.mPassword.equals(hash(password));
    }

    /** The business accounts a user may add to pay with: identifier, password, name. */
    static final String[][] BUSINESS_ACCOUNTS = {{"ACC1001", "account1001", "Riverside Consulting Ltd"}, {"ACC1002", "account1002", "Harbour Events Ltd"}};

    private static String[] businessAccount(JsonObject p)
    {
        for (String[] business : BUSINESS_ACCOUNTS)
        {
            if (business[0].equalsIgnoreCase(string(p, "cabExchangeIdentifier")) && business[1].equals(string(p, "password")))
            {
                return business;
            }
        }
        return null;
    }

    private Object saveAccount(Account account, JsonObject p)
    {
        String[] business = businessAccount(p);
        if (business == null)
        {
            return error("ErrAccount", "The account number or password is wrong");
        }
        Card card = new Card();
        card.mId = mNextId++;
        card.mType = TYPE_ACCOUNT;
        card.mTypeName = business[0];
        card.mHolder = business[2];
        account.mCards.add(card);
        return success(null);
    }

    Map<String, Object> profile(Account account, String token)
    {
        return map("UserId", account.mId, "AgentName", "", "AgentId", "", "Roles", "User", "IsAgent", false, "IsAdmin", false,
                "CanBook", true, "Telephone", account.mPhone, "FirstName", account.mFirstName, "LastName", account.mLastName,
                "CanPayCash", true, "CanPayCreditCard", true, "UserName", account.mEmail, "Password", account.mPassword,
                "Token", token, "lastUpdate", lastEventId(account), "DefaultPaymentMethod", paymentMethod(account, account.mDefaultPayment),
                "ForceDisableCreditCard", false, "ForceDestinationForCreditCard", false, "EnableQuickBooking", false,
                "EnableBookingTemplates", false, "UpdateRequired", false, "AddressText", account.mAddress, "ZipCode", account.mZipCode,
                "City", account.mCity, "Country", account.mCountry, "CountryCode", 44, "SetPassengerInfo", false,
                "NewUserName", null, "AllowCabXBookings", "false", "ClearPassword", false);
    }

    private long lastEventId(Account account)
    {
        return account.mEvents.isEmpty() ? 0 : account.mEvents.get(account.mEvents.size() - 1).mId;
    }

    //------------------------------------------------------------------------------------------------------------------
    // Payment methods: cash for everyone, and the cards an account saved

    Map<String, Object> paymentMethod(Account account, int id)
    {
        return map("Id", id, "Type", (id == CASH_ID) ? TYPE_CASH : card(account, id).mType);
    }

    /**
     * The wallet as GetPaymentMethodsContent has it: cash, then the saved cards and accounts, all in use (SelectPaymentMethod
     * lists only those), then each kind the user may add but has none of, not in use (Id 0; what makes its add button show).
     */
    private List<Object> paymentMethods(Account account)
    {
        List<Object> retVal = new ArrayList<>();
        retVal.add(map("PaymentMethod", paymentMethod(account, CASH_ID), "Description", "Cash", "IsDefault", account.mDefaultPayment == CASH_ID,
                "IsInUse", true, "CreditCardData", null));
        boolean[] has = new boolean[TYPE_ACCOUNT + 1];
        for (Card card : account.mCards)
        {
            retVal.add(paymentMethod(account, card));
            has[card.mType] = true;
        }
        for (int type : new int[] {TYPE_CARD, TYPE_ACCOUNT})
        {
            if (!has[type])
            {
                retVal.add(map("PaymentMethod", map("Id", 0, "Type", type), "Description", (type == TYPE_CARD) ? "Credit card" : "Account",
                        "IsDefault", false, "IsInUse", false, "CreditCardData", null));
            }
        }
        return retVal;
    }

    private Map<String, Object> paymentMethod(Account account, Card card)
    {
        return map("PaymentMethod", paymentMethod(account, card.mId),
                "Description", (card.mType == TYPE_CARD) ? card.mTypeName + " ending " + card.mLastFour : card.mHolder,
                "IsDefault", account.mDefaultPayment == card.mId, "IsInUse", true,
                "CreditCardData", (card.mType == TYPE_CARD) ? map("CreditCardType", 1 << CARD_TYPES.indexOf(card.mTypeName), "CreditCardLastFour", card.mLastFour) : null);
    }

    /** Whether an active booking pays with the payment method. */
    private boolean usedByActiveBooking(Account account, int id)
    {
        for (Booking booking : mBookings.values())
        {
            if (booking.mOffer.mAccount == account && booking.mOffer.mPaymentId == id && !Arrays.asList("Completed", "Cancelled").contains(booking.mStatus))
            {
                return true;
            }
        }
        return false;
    }

    private Object setDefault(Account account, JsonObject paymentMethod)
    {
        int id = paymentMethod.get("Id").getAsInt();
        paymentMethod(account, id);                     // refused when it is not the user's
        account.mDefaultPayment = id;
        return success(null);
    }

    private Object delete(Account account, JsonObject paymentMethod)
    {
        int id = paymentMethod.get("Id").getAsInt();
        if (id == CASH_ID || usedByActiveBooking(account, id))
        {
            return error("ErrInUse", (id == CASH_ID) ? "Cash cannot be deleted" : "This payment method is used by an active booking");
        }
        account.mCards.remove(card(account, id));
        account.mDefaultPayment = (account.mDefaultPayment == id) ? CASH_ID : account.mDefaultPayment;
        return success(null);
    }

    /** The card type names the app sends, in the order of its type bits (VISA 1, MC 2, AMEX 4, ...). */
    static final List<String> CARD_TYPES = Arrays.asList("VISA", "MC", "AMEX", "JCB", "DINERS CLUB", "MAESTRO", "MCDEBIT", "DELTA");

    /** Saves a typed-in card: its number must pass the Luhn check, and an expired card or the test number 4000 0000 0000 0002 is declined. */
    private Object saveCard(Account account, JsonObject data)
    {
        String number = data.get("CreditCardNumber").getAsString().replaceAll("[^0-9]", "");
        if (!luhn(number))
        {
            return error("ErrCardNumber", "The card number is not valid");
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(data.get("ExpirationYear").getAsString());
        int month = Integer.parseInt(data.get("ExpirationMonth").getAsString());
        if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 || number.equals("4000000000000002"))
        {
            return error("ErrDeclined", "The card was declined");
        }
        Card card = new Card();
        card.mId = mNextId++;
        card.mType = TYPE_CARD;
        String typeName = data.has("CreditCardTypeName") ? data.get("CreditCardTypeName").getAsString() : "";
        card.mTypeName = CARD_TYPES.contains(typeName) ? typeName : number.startsWith("4") ? "VISA" : number.matches("3[47].*") ? "AMEX" : "MC";
        card.mLastFour = number.substring(number.length() - 4);
        card.mHolder = data.get("FirstName").getAsString() + " " + data.get("LastName").getAsString();
        card.mThreeDSecure = number.equals(THREE_D_SECURE_CARD);
        account.mCards.add(card);
        account.mDefaultPayment = card.mId;
        return success(paymentMethod(account, card));
    }

    private Card card(Account account, int id)
    {
        for (Card card : account.mCards)
        {
            if (card.mId == id)
            {
                return card;
            }
        }
        throw new Refused(404, "No payment method " + id);
    }

    /** The Luhn sum of the digits is a multiple of ten. */
    static boolean luhn(String number)
    {
        int sum = 0;
        for (int i = 0; i < number.length(); i++)
        {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1)
            {
                digit *= 2;
                digit -= (digit > 9) ? 9 : 0;
            }
            sum += digit;
        }
        return number.length() >= 12 && sum % 10 == 0;
    }

    //------------------------------------------------------------------------------------------------------------------
    // Bookings

    /** Moves every booking on by one state for each step passed since its last change. */
    void advanceBookings()
    {
        long now = System.currentTimeMillis();
        for (Booking booking : mBookings.values())
        {
            while (mStepMillis > 0 && isMoving(booking) && now >= startOfNextStep(booking))
            {
                next(booking, startOfNextStep(booking));
            }
        }
    }

    private long startOfNextStep(Booking booking)
    {
        long start = booking.mChanged + mStepMillis;
        // a booking for later waits until ten minutes before its pickup time to be dispatched
        return "Confirmed".equals(booking.mStatus) ? Math.max(start, booking.mOffer.mPickUp - 600000) : start;
    }

    private boolean isMoving(Booking booking)
    {
        int state = Arrays.asList(STATES).indexOf(booking.mStatus);
        return state >= 0 && state < STATES.length - 1;
    }

    private void next(Booking booking, long when)
    {
        int state = Arrays.asList(STATES).indexOf(booking.mStatus) + 1;
        booking.mStatus = STATES[state];
        booking.mChanged = when;
        event(booking, STATE_EVENTS[state], when);
    }

    /** Advances a booking by one state now (for tests and by hand: /stub/advance?bookingId=N). */
    Object advance(int bookingId)
    {
        Booking booking = mBookings.get(bookingId);
        if (booking == null)
        {
            throw new Refused(404, "No booking " + bookingId);
        }
        if (booking.mPickupMessage != null)
        {
            release(booking);
        }
        else if (isMoving(booking))
        {
            next(booking, System.currentTimeMillis());
        }
        return map("BookingId", bookingId, "Status", booking.mStatus);
    }

    /** A booking's status, the rating given and the flight met (for tests: /stub/booking?bookingId=N). */
    Object bookingState(int bookingId)
    {
        Booking booking = mBookings.get(bookingId);
        if (booking == null)
        {
            throw new Refused(404, "No booking " + bookingId);
        }
        return map("BookingId", bookingId, "Status", booking.mStatus, "Rating", booking.mRating, "Feedback", booking.mFeedback, "Flight", booking.mOffer.mFlight);
    }

    /** The user's events after lastEvent, as GetAppEventContent has them. */
    private Object events(Account account, long lastEvent)
    {
        List<Object> events = new ArrayList<>();
        for (Event event : account.mEvents)
        {
            if (event.mId > lastEvent)
            {
                events.add(map("BookingId", event.mBookingId, "EventId", event.mId, "Message", event.mMessage,
                        "StatusLabel", event.mStatusLabel, "EventTime", event.mTime,
                        "EventType", EVENT_TYPES.indexOf(event.mType), "DisplayEventToUser", event.mDisplay));
            }
        }
        return success(map("Events", events, "LastEvent", Math.max(lastEvent, lastEventId(account))));
    }

    private Event event(Booking booking, String type, long when)
    {
        Event event = new Event();
        event.mId = mNextEventId++;
        event.mBookingId = booking.mOffer.mId;
        event.mType = type;
        event.mTime = date(when, false);
        event.mMessage = MESSAGES[EVENT_TYPES.indexOf(type)];
        event.mStatusLabel = label(booking.mStatus);
        booking.mOffer.mAccount.mEvents.add(event);
        System.out.println("stub server: booking " + event.mBookingId + " " + type);
        return event;
    }

    /**
     * Where the car of a booking is: it sets off 1.5 km north-east of the pickup when dispatched, drives there on the stepped
     * path over one step (half way when steps are left to /stub/advance), waits, drives the passenger to the destination
     * the same way and stays there.
     */
    double[] carLocation(Booking booking, long when)
    {
        double[] from = {StubData.lat(booking.mOffer.mFrom), StubData.lng(booking.mOffer.mFrom)};
        double[] start = {from[0] + 0.0095, from[1] + 0.0150};
        JsonObject to = (booking.mOffer.mTo != null) ? booking.mOffer.mTo : booking.mOffer.mFrom;
        switch (booking.mStatus)
        {
            case "Dispatched":
                return along(StubData.route(start[0], start[1], from[0], from[1]), fraction(booking, when));
            case "VehicleArrived":
                return from;
            case "PassengerOnBoard":
                return along(StubData.route(from[0], from[1], StubData.lat(to), StubData.lng(to)), fraction(booking, when));
            case "Completed":
                return new double[] {StubData.lat(to), StubData.lng(to)};
            case "Cancelled":
                return booking.mCarWhenCancelled;
            default:
                return start;
        }
    }

    private double fraction(Booking booking, long when)
    {
        return (mStepMillis <= 0) ? 0.5 : Math.min(1.0, (when - booking.mChanged) / (double) mStepMillis);
    }

    /** The point at the given fraction of a path's length. */
    static double[] along(double[][] path, double fraction)
    {
        double left = StubData.length(path) * fraction;
        for (int i = 1; i < path.length; i++)
        {
            double leg = StubData.distance(path[i - 1][0], path[i - 1][1], path[i][0], path[i][1]);
            if (left <= leg && leg > 0)
            {
                double f = left / leg;
                return new double[] {path[i - 1][0] + (path[i][0] - path[i - 1][0]) * f, path[i - 1][1] + (path[i][1] - path[i - 1][1]) * f};
            }
            left -= leg;
        }
        return path[path.length - 1];
    }

    /** Prices a journey: the fare from the stepped path's length; a pickup outside every coverage area has no car (Err007). */
    private Object bestOffer(Account account, JsonObject p)
    {
        JsonObject from = address(object(p, "pickupAddress"));
        if (from == null)
        {
            throw new Refused(400, "Missing parameter pickupAddress");
        }
        if (!isCovered(StubData.lat(from), StubData.lng(from)))
        {
            return error("Err007", "There is no vehicle available for this pickup");
        }
        Offer offer = new Offer();
        offer.mId = mNextId++;
        offer.mAccount = account;
        offer.mFrom = from;
        offer.mTo = address(object(p, "destinationAddress"));
        offer.mAsap = !"PREBOOK".equals(string(p, "bookingType")) || string(p, "pickUpDate") == null;
        offer.mPickUp = offer.mAsap ? System.currentTimeMillis() : (long) number(p, "pickUpDate", 0);
        offer.mVehicleSpecification = (int) number(p, "vehicleSpecification", 0);
        offer.mPrice = price(from, offer.mTo);
        JsonObject payment = object(p, "paymentType");
        offer.mPaymentId = (payment == null) ? account.mDefaultPayment : payment.get("Id").getAsInt();
        offer.mPaymentType = (Integer) paymentMethod(account, offer.mPaymentId).get("Type");
        offer.mDriverNote = string(p, "driverNote");
        offer.mFlight = string(p, "flightDetails");
        mOffers.put(offer.mId, offer);
        return success(map("OfferId", offer.mId, "Price", offer.mPrice,
                "PreAuthPrice", Math.round(offer.mPrice * 120) / 100.0, "Currency", CURRENCY));
    }

    /** A BookingAddress (first line and coordinates) as an address of the list: town and post code from a listed address within 100 m. */
    static JsonObject address(JsonObject bookingAddress)
    {
        if (bookingAddress == null || !bookingAddress.has("Latitude"))
        {
            return null;
        }
        JsonObject retVal = new JsonObject();
        double lat = bookingAddress.get("Latitude").getAsDouble(), lng = bookingAddress.get("Longitude").getAsDouble();
        JsonObject near = StubData.nearestFirst(StubData.ADDRESSES, lat, lng).get(0);
        boolean isNear = StubData.distance(lat, lng, StubData.lat(near), StubData.lng(near)) < 100;
        String line1 = bookingAddress.has("AddressFirstLine") ? bookingAddress.get("AddressFirstLine").getAsString() : "";
        retVal.addProperty("Type", isNear ? StubData.type(near) : "ADDRESS");
        retVal.addProperty("Name", line1);
        retVal.addProperty("Line1", line1);
        retVal.addProperty("Town", isNear ? near.get("Town").getAsString() : "");
        retVal.addProperty("PostCode", isNear ? near.get("PostCode").getAsString() : "");
        retVal.addProperty("Lat", lat);
        retVal.addProperty("Lng", lng);
        return retVal;
    }

    /** Books an offer: an airport pickup (or one meeting a flight) waits for the passenger to release it, others are confirmed; a pickup time past (beyond the minute the app rounds to) is refused. */
    private Object confirm(Account account, int offerId)
    {
        Offer offer = mOffers.get(offerId);
        if (offer == null || offer.mAccount != account || mBookings.containsKey(offerId))
        {
            return error("ErrOffer", "This offer is no longer available");
        }
        if (!offer.mAsap && offer.mPickUp < System.currentTimeMillis() - 60000)
        {
            return error("ErrPickupTime", "The pickup time has passed");
        }
        Booking booking = new Booking();
        booking.mOffer = offer;
        booking.mBooked = booking.mChanged = System.currentTimeMillis();
        booking.mStatus = "Confirmed";
        if ("AIRPORT".equals(StubData.type(offer.mFrom)) || (offer.mFlight != null && !"null".equals(offer.mFlight)))
        {
            booking.mStatus = "BookedNotActive";
            booking.mPickupMessage = "Press release when you have collected your luggage and we will send your car.";
        }
        mBookings.put(offerId, booking);
        Map<String, Object> retVal = booking(booking);
        for (Card card : account.mCards)
        {
            if (card.mId == offer.mPaymentId && card.mThreeDSecure)
            {
                retVal.put("ThreeDAuthResult", map("PaReq", "PaReq" + offerId, "AcsUrl", mOwnAddress + "/acs",
                        "ThreeDSecurePostPage", mOwnAddress + "/3dsecure/ViewBooking?bookingId=" + offerId));
            }
        }
        return success(retVal);
    }

    private List<Object> poiAddresses(List<JsonObject> addresses, int most)
    {
        List<Object> retVal = new ArrayList<>();
        for (JsonObject address : addresses.subList(0, Math.min(most, addresses.size())))
        {
            retVal.add(poiAddress(address));
        }
        return retVal;
    }

    private static List<JsonObject> popular()
    {
        List<JsonObject> retVal = new ArrayList<>();
        for (JsonObject address : StubData.ADDRESSES)
        {
            if (address.has("Popular") && address.get("Popular").getAsBoolean())
            {
                retVal.add(address);
            }
        }
        return retVal;
    }

    /** The destinations of the user's bookings, latest first, each once. */
    private List<Object> recents(Account account)
    {
        List<Object> retVal = new ArrayList<>();
        List<Booking> bookings = new ArrayList<>(mBookings.values());
        Collections.reverse(bookings);
        for (Booking booking : bookings)
        {
            if (booking.mOffer.mAccount == account && booking.mOffer.mTo != null && !retVal.contains(poiAddress(booking.mOffer.mTo)))
            {
                retVal.add(poiAddress(booking.mOffer.mTo));
            }
        }
        return retVal;
    }

    /** The operator's coverage: a circle round the town's addresses and one round each airport, as CabXCoverageElement has them. */
    List<Object> coverage()
    {
        List<Object> retVal = new ArrayList<>();
        double lat = 0, lng = 0;
        List<JsonObject> town = new ArrayList<>(StubData.ofType("ADDRESS"));
        town.addAll(StubData.ofType("POI"));
        for (JsonObject address : town)
        {
            lat += StubData.lat(address) / town.size();
            lng += StubData.lng(address) / town.size();
        }
        double radius = 0;
        for (JsonObject address : town)
        {
            radius = Math.max(radius, StubData.distance(lat, lng, StubData.lat(address), StubData.lng(address)) + 3000);
        }
        retVal.add(map("Centre", map("Latitude", lat, "Longitude", lng), "Id", 1, "Name", VENDOR_NAME, "Radius", (int) radius,
                "Rating", 5, "Reference", "COV1", "Time", "24h"));
        for (JsonObject airport : StubData.ofType("AIRPORT"))
        {
            retVal.add(map("Centre", map("Latitude", StubData.lat(airport), "Longitude", StubData.lng(airport)), "Id", retVal.size() + 1,
                    "Name", VENDOR_NAME + " " + airport.get("Code").getAsString(), "Radius", 5000, "Rating", 5,
                    "Reference", "COV" + (retVal.size() + 1), "Time", "24h"));
        }
        return retVal;
    }

    private boolean isCovered(double lat, double lng)
    {
        for (Object area : coverage())
        {
            Map<?, ?> centre = (Map<?, ?>) ((Map<?, ?>) area).get("Centre");
            if (StubData.distance(lat, lng, (Double) centre.get("Latitude"), (Double) centre.get("Longitude")) <= (Integer) ((Map<?, ?>) area).get("Radius"))
            {
                return true;
            }
        }
        return false;
    }

    /** The images the settings name, which stage 2 downloads by name. */
    static final String[] IMAGES = {"PrimaryBGImage", "MapCentreMarker", "CentreMarkerError", "MapCentreCross", "MapCentreMarkerSpinner"};
    static final String[] COLOURS = {"#1E3A5F", "#F5B700", "#2E7D32", "#C62828", "#6A1B9A", "#00838F"};
    static final long STARTED = System.currentTimeMillis();

    /** Stage 1 of the app preferences: the settings, and the images (binaries) stage 2 fetches. */
    private Map<String, Object> preferences()
    {
        List<Object> binaries = new ArrayList<>();
        Map<String, Object> settings = map("AppTitle", VENDOR_NAME, "NavigationBarBGColour", COLOURS[0], "EmphasisBGColour", COLOURS[1],
                "TextBoxFGColour", "#212121");
        for (String name : IMAGES)
        {
            settings.put(name, image(name, binaries));
        }
        List<Object> specifications = new ArrayList<>(), icons = new ArrayList<>(), markers = new ArrayList<>(), markerNames = new ArrayList<>();
        for (int i = 0; i < VEHICLE_TYPES.length; i++)
        {
            specifications.add(map("Name", VEHICLE_TYPES[i], "Position", i, "PassengerCount", (i == 3) ? 6 : 4, "Color", COLOURS[i].substring(1)));
            icons.add(image("VehicleIcon" + i, binaries));
            markers.add(image("VehicleMarker" + i, binaries));
            markerNames.add("VehicleMarker" + i);
        }
        Map<String, String> airports = new LinkedHashMap<>();
        for (JsonObject airport : StubData.ofType("AIRPORT"))
        {
            airports.put(airport.get("Code").getAsString(), airport.get("Name").getAsString());
        }
        Map<?, ?> centre = (Map<?, ?>) ((Map<?, ?>) coverage().get(0)).get("Centre");
        settings.putAll(map("VehicleSpecifications", specifications, "VehicleIcons", icons, "VehicleMarkers", markers,
                "VehicleMarkerIconNames", markerNames, "ReleaseBookingTitle", "Release my car", "SagePreAuthMessageURL", "",
                "ValidationMethod", "SMS", "CreditCardProvider", "Custom", "CustomCreditCardOptionalFields", 1 | 2 | 4 | 8,
                "CustomCreditCardTypes", 1 | 2 | 4, "CustomerUnsupportedCreditCardTypeMessage", "This card type is not accepted",
                "DefaultCountry", "GB", "AreaCodes", map("GB", "44"), "CreditCardCountries", map("United Kingdom", "GB"),
                "AirportPickups", airports, "DefaultLatitude", centre.get("Latitude"), "DefaultLongitude", centre.get("Longitude"),
                "TaxiServiceTelephoneNumber", VENDOR_PHONE, "TermsURL", mOwnAddress + "/terms", "PrivacyURL", mOwnAddress + "/privacy",
                "JudoId", "", "JudoToken", "", "JudoSecret", "", "JudoSandbox", true, "JudoAVSEnabled", false));
        return map("LastModified", date(STARTED, true), "Settings", settings, "Binaries", binaries);
    }

    private static Map<String, Object> image(String name, List<Object> binaries)
    {
        Map<String, Object> retVal = map("Name", name, "Signature", Integer.toHexString(svg(name).hashCode()));
        binaries.add(retVal);
        return retVal;
    }

    /** A plain SVG placeholder for a named image: one solid shape in a colour picked from the name, a full square for a background. */
    static String svg(String name)
    {
        String colour = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        String shape = name.endsWith("BGImage") ? "<rect width=\"48\" height=\"48\" fill=\"" + colour + "\"/>"
                : "<circle cx=\"24\" cy=\"24\" r=\"20\" fill=\"" + colour + "\"/>";
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\" viewBox=\"0 0 48 48\">" + shape + "</svg>";
    }

    static final String[][] AIRLINES = {{"BA", "British Airways"}, {"EI", "Aer Lingus"}, {"U2", "easyJet"}, {"FR", "Ryanair"},
            {"LH", "Lufthansa"}, {"AF", "Air France"}, {"KL", "KLM"}};

    /** The airlines whose code or name holds the search text (all for none). */
    private static List<Object> airlines(String searchText)
    {
        List<Object> retVal = new ArrayList<>();
        for (String[] airline : AIRLINES)
        {
            if (searchText == null || (airline[0] + " " + airline[1]).toLowerCase(Locale.UK).contains(searchText.toLowerCase(Locale.UK)))
            {
                retVal.add(map("Code", airline[0], "Name", airline[1]));
            }
        }
        return retVal;
    }

    /** An airline's arrivals at an airport on a day (yyyy-MM-dd): a timetable made from the airport, airline and day. */
    private static List<Object> flights(String airportCode, String airlineCode, String day)
    {
        List<Object> retVal = new ArrayList<>();
        if (StubData.ofType("AIRPORT").stream().noneMatch(a -> a.get("Code").getAsString().equalsIgnoreCase(airportCode)))
        {
            return retVal;
        }
        Random random = new Random((airportCode + airlineCode + day).toUpperCase(Locale.UK).hashCode());
        for (int minutes = 360 + random.nextInt(90); minutes < 23 * 60; minutes += 90 + random.nextInt(150))
        {
            retVal.add(map("FlightNumber", airlineCode.toUpperCase(Locale.UK) + (100 + random.nextInt(900)), "AirlineCode", airlineCode.toUpperCase(Locale.UK),
                    "AirportCode", airportCode.toUpperCase(Locale.UK), "ArrivalDateTime", String.format(Locale.UK, "%s %02d:%02d:00", day, minutes / 60, minutes % 60)));
        }
        return retVal;
    }

    private Object bookingList(Account account)
    {
        List<Object> retVal = new ArrayList<>();
        for (Booking booking : mBookings.values())
        {
            if (booking.mOffer.mAccount == account)
            {
                retVal.add(booking(booking));
            }
        }
        return success(retVal);
    }

    /** A booking as BookingContent has it. */
    Map<String, Object> booking(Booking booking)
    {
        Offer offer = booking.mOffer;
        boolean finished = "Completed".equals(booking.mStatus);
        return map("BookingDate", date(booking.mBooked, false), "BookingId", offer.mId,
                "BookingReference", "V1-A" + offer.mAccount.mId + "-" + offer.mId, "CabExchangeVendorId", "",
                "ConfirmedPrice", finished ? offer.mPrice : 0, "Currency", CURRENCY,
                "FromAddress", bookingAddress(offer.mFrom), "ToAddress", (offer.mTo == null) ? null : bookingAddress(offer.mTo),
                "VehicleDetails", hasCar(booking) ? carDetailsOf(booking) : null, "IsAvailable", true, "IsChanged", false, "JobNumber", offer.mId,
                "PaymentMethod", paymentMethod(offer.mAccount, offer.mPaymentId), "PickUpASAP", offer.mAsap,
                "PickUpDate", date(offer.mPickUp, false), "LocalPickupDate", date(offer.mPickUp, false),
                "PickupMessage", booking.mPickupMessage, "PickupMessageLabel", (booking.mPickupMessage == null) ? null : "Ready to be collected?",
                "Price", offer.mPrice, "PricingMethod", "Fixed", "Status", booking.mStatus, "StatusLabel", label(booking.mStatus),
                "VehicleSpecification", VEHICLE_TYPES[Math.floorMod(offer.mVehicleSpecification, VEHICLE_TYPES.length)],
                "VendorName", VENDOR_NAME, "VendorPhone", VENDOR_PHONE,
                "utcBookingDate", date(booking.mBooked, true), "utcPickUpDate", date(offer.mPickUp, true),
                "PaymentType", offer.mPaymentType, "ThreeDAuthResult", null);
    }

    /** A status as words, e.g. "Passenger On Board". */
    static String label(String status)
    {
        return status.replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    static Map<String, Object> bookingAddress(JsonObject address)
    {
        return map("AddressFirstLine", address.get("Line1").getAsString(), "Latitude", StubData.lat(address), "Longitude", StubData.lng(address));
    }

    static Map<String, Object> poiAddress(JsonObject address)
    {
        String name = address.get("Name").getAsString();
        String line1 = address.get("Line1").getAsString();
        return map("FirstLine", name.equals(line1) ? line1 : name + ", " + line1, "SecondLine", address.get("Town").getAsString(),
                "Postcode", address.get("PostCode").getAsString(), "CountryCode", "GB",
                "Latitude", StubData.lat(address), "Longitude", StubData.lng(address));
    }

    /** The car and driver of a booking (made from the booking id) and where the car is now, as VehicleDetails has them. */
    private Map<String, Object> carDetailsOf(Booking booking)
    {
        Random random = new Random(booking.mOffer.mId);
        long now = System.currentTimeMillis();
        double[] car = carLocation(booking, now);
        double[] target = "PassengerOnBoard".equals(booking.mStatus) && booking.mOffer.mTo != null
                ? new double[] {StubData.lat(booking.mOffer.mTo), StubData.lng(booking.mOffer.mTo)}
                : new double[] {StubData.lat(booking.mOffer.mFrom), StubData.lng(booking.mOffer.mFrom)};
        double[] ahead = carLocation(booking, now + 2000);
        String[] make = CARS[random.nextInt(CARS.length)];
        String callSign = String.valueOf(100 + random.nextInt(900));
        return map("AuthorizationReference", "", "BookingId", booking.mOffer.mId, "BookingReference", "V1-A" + booking.mOffer.mAccount.mId + "-" + booking.mOffer.mId,
                "CabExchangeVendorId", "", "CarDetailsId", booking.mOffer.mId,
                "Distance", (float) StubData.distance(car[0], car[1], target[0], target[1]),
                "DriverCallSign", callSign, "DriverForename", FORENAMES[random.nextInt(FORENAMES.length)],
                "DriverSurname", SURNAMES[random.nextInt(SURNAMES.length)], "DriverTelephoneNumber", "07700 900" + (100 + random.nextInt(900)),
                "EtaSeconds", ("Dispatched".equals(booking.mStatus) || "PassengerOnBoard".equals(booking.mStatus)) ? eta(car[0], car[1], target[0], target[1]) - 60 : 0,
                "ImageEncoded", null, "ImageFormat", null, "ImageHeight", 0, "ImageWidth", 0, "LocationDateTime", date(now, false),
                "Heading", (float) StubData.bearing(car[0], car[1], ahead[0], ahead[1]),
                "LocationLatitude", car[0], "LocationLongitude", car[1], "TaxiLicenceNumber", "PH" + (10000 + random.nextInt(90000)),
                "VehicleCallSign", callSign, "VehicleColour", make[2], "VehicleMake", make[0], "VehicleModel", make[1],
                "VehicleRegistrationNumber", String.format(Locale.UK, "LD%02d %c%c%c", 10 + random.nextInt(60),
                        (char) ('A' + random.nextInt(26)), (char) ('A' + random.nextInt(26)), (char) ('A' + random.nextInt(26))));
    }

    /** A car has been sent (dispatched and after). */
    private static boolean hasCar(Booking booking)
    {
        return Arrays.asList(STATES).indexOf(booking.mStatus) > 0;
    }

    private Object carDetails(Booking booking)
    {
        return hasCar(booking) ? success(carDetailsOf(booking))
                : error("ErrNoCar", "No vehicle has been dispatched for this booking yet");
    }

    private Object cancel(Booking booking)
    {
        boolean cancellable = !Arrays.asList("PassengerOnBoard", "Completed", "Cancelled").contains(booking.mStatus);
        if (cancellable)
        {
            booking.mCarWhenCancelled = carLocation(booking, System.currentTimeMillis());
            booking.mStatus = "Cancelled";
            booking.mPickupMessage = null;
            booking.mChanged = System.currentTimeMillis();
            event(booking, "BookingCancelled", booking.mChanged).mDisplay = false;     // the user knows: it was asked for
        }
        Map<String, Object> content = map("BookingId", booking.mOffer.mId, "Success", cancellable);
        return cancellable ? success(content) : result("ERROR", "ErrCancel", "This booking can no longer be cancelled", null, content);
    }

    /** A booking that waits for the passenger (its pickup message) is released: the car is sent now. */
    private Object release(Booking booking)
    {
        if (booking.mPickupMessage == null)
        {
            return error("ErrRelease", "This booking is not waiting to be released");
        }
        booking.mPickupMessage = null;
        booking.mStatus = "Confirmed";
        booking.mChanged = System.currentTimeMillis();
        return success(null);
    }

    private Object rate(Booking booking, JsonObject p)
    {
        int rating = integer(p, "rating");
        // the app asks for the rating once the passenger is on board
        if (!Arrays.asList("PassengerOnBoard", "Completed").contains(booking.mStatus) || rating < 1 || rating > 5)
        {
            return error("ErrRating", "Only a journey under way or completed can be rated, from 1 to 5 stars");
        }
        booking.mRating = rating;
        booking.mFeedback = string(p, "feedback");
        return success(null);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Vehicles near a point: the same few cars for the same neighbourhood, placed from a seed made of its coordinates

    List<double[]> vehiclesNear(double lat, double lng, double radius, int vehicleSpecification)
    {
        List<double[]> retVal = new ArrayList<>();
        Random random = new Random(Math.round(lat * 200) * 31 + Math.round(lng * 200) * 17 + vehicleSpecification);
        double spread = Math.max(300, Math.min((radius > 0) ? radius : 1500, 3000));
        int count = 3 + random.nextInt(4);
        for (int i = 0; i < count; i++)
        {
            double bearing = random.nextDouble() * 2 * Math.PI;
            double metres = 150 + random.nextDouble() * spread;
            double carLat = lat + metres * Math.cos(bearing) / 111320.0;
            double carLng = lng + metres * Math.sin(bearing) / (111320.0 * Math.cos(Math.toRadians(lat)));
            retVal.add(new double[] {carLat, carLng, random.nextDouble() * 360, eta(carLat, carLng, lat, lng)});
        }
        retVal.sort((a, b) -> Double.compare(a[3], b[3]));
        return retVal;
    }

    /** The cars near a point as VehicleDetails, and their average and shortest ETA when asked for. */
    private Object vehicleMarkers(JsonObject p)
    {
        double lat = number(p, "latitude", 0), lng = number(p, "longitude", 0);
        int vehicleSpecification = (int) number(p, "vehicleSpecification", 0);
        List<Object> vehicles = new ArrayList<>();
        int total = 0, minimum = Integer.MAX_VALUE;
        // no cars where there is no coverage
        for (double[] car : isCovered(lat, lng) ? vehiclesNear(lat, lng, number(p, "radius", 1500), vehicleSpecification) : new ArrayList<double[]>())
        {
            total += (int) car[3];
            minimum = Math.min(minimum, (int) car[3]);
            String callSign = String.valueOf(100 + vehicles.size() * 37 + Math.floorMod((int) (car[0] * 1e5), 50));
            vehicles.add(map("CarDetailsId", vehicles.size() + 1, "Distance", (float) StubData.distance(car[0], car[1], lat, lng),
                    "DriverCallSign", callSign, "EtaSeconds", (long) car[3], "Heading", (float) car[2],
                    "LocationDateTime", date(System.currentTimeMillis(), false), "LocationLatitude", car[0], "LocationLongitude", car[1],
                    "VehicleCallSign", callSign));
        }
        boolean includeEta = Boolean.parseBoolean(string(p, "includeEta"));
        return success(map("ETADetails", includeEta ? map("AverageETAInSeconds", vehicles.isEmpty() ? 0 : total / vehicles.size(), "MinimumAsapETAInSeconds", vehicles.isEmpty() ? 0 : minimum) : null,
                "Vehicles", vehicles));
    }

    /** Seconds to drive the stepped path between two points, plus a minute to set off. */
    static int eta(double lat1, double lng1, double lat2, double lng2)
    {
        return 60 + (int) (StubData.length(StubData.route(lat1, lng1, lat2, lng2)) / SPEED);
    }

    /** The fare: 3.00 plus 1.80 a kilometre of the stepped path, to the penny. */
    static double price(JsonObject from, JsonObject to)
    {
        double metres = (to == null) ? 0 : StubData.length(StubData.route(StubData.lat(from), StubData.lng(from), StubData.lat(to), StubData.lng(to)));
        return Math.round((3.00 + 1.80 * metres / 1000) * 100) / 100.0;
    }

    //------------------------------------------------------------------------------------------------------------------
    // Images, places and routes

    byte[] driverImage(int bookingId) throws IOException
    {
        Booking booking = mBookings.get(bookingId);
        if (booking == null || !hasCar(booking))
        {
            throw new Refused(404, "No driver for booking " + bookingId);
        }
        return StubData.image(100, 100, 0xff000000 | (new Random(bookingId).nextInt() & 0x7f7f7f), "CENTRE");
    }

    /** Places stand-in: /places/autocomplete?input=&lat=&lng= (predictions, nearest first) and /places/details?placeId= (one place). */
    Object places(String api, JsonObject p)
    {
        switch (api)
        {
            case "autocomplete":
                List<Object> predictions = new ArrayList<>();
                for (JsonObject address : StubData.search(required(p, "input"), number(p, "lat", 51.5074), number(p, "lng", -0.1278)))
                {
                    predictions.add(map("PlaceId", address.get("Id").getAsString(), "PrimaryText", address.get("Name").getAsString(),
                            "SecondaryText", secondLine(address), "FullText", address.get("Name").getAsString() + ", " + secondLine(address)));
                }
                return map("Status", "OK", "Predictions", predictions);
            case "details":
                JsonObject address = StubData.byId((int) number(p, "placeId", -1));
                if (address == null)
                {
                    throw new Refused(404, "No place " + string(p, "placeId"));
                }
                return map("Status", "OK", "Place", map("PlaceId", address.get("Id").getAsString(), "Name", address.get("Name").getAsString(),
                        "Address", address.get("Line1").getAsString() + ", " + secondLine(address), "Lat", StubData.lat(address),
                        "Lng", StubData.lng(address), "Locale", "en_GB", "CountryCode", "GB"));
            default:
                return null;
        }
    }

    static String secondLine(JsonObject address)
    {
        return address.get("Town").getAsString() + " " + address.get("PostCode").getAsString();
    }

    /** Google's directions answer for /maps/api/directions/json?origin=lat,lng&destination=lat,lng: one route, one leg, the stepped path. */
    Object route(JsonObject p)
    {
        // Origin and destination are read only as "lat,lng" pairs. The Directions service also
        // accepts an address or a place ID, but here such a value makes Double.parseDouble throw a
        // NumberFormatException. Only origin and destination are read, so a key, mode or other
        // parameter is ignored.
        String[] from = required(p, "origin").split(",");
        String[] to = required(p, "destination").split(",");
        double[][] path = StubData.route(Double.parseDouble(from[0]), Double.parseDouble(from[1]), Double.parseDouble(to[0]), Double.parseDouble(to[1]));
        List<Object> steps = new ArrayList<>();
        for (int i = 1; i < path.length; i++)
        {
            double[][] leg = {path[i - 1], path[i]};
            // Each step here has no html_instructions field, unlike a step of the Directions
            // service, which carries its turn-by-turn text there.
            steps.add(map("start_location", latLng(path[i - 1]), "end_location", latLng(path[i]),
                    "distance", distance(StubData.length(leg)), "duration", duration(StubData.length(leg) / SPEED),
                    "polyline", map("points", StubData.encodePolyline(leg)), "travel_mode", "DRIVING"));
        }
        // start_address and end_address are always empty in this stub. The Directions service
        // fills them with the formatted addresses nearest the two ends.
        Map<String, Object> leg = map("start_location", latLng(path[0]), "end_location", latLng(path[path.length - 1]),
                "distance", distance(StubData.length(path)), "duration", duration(StubData.length(path) / SPEED),
                "start_address", "", "end_address", "", "steps", steps);
        // Status is always OK, with exactly one route and one leg. The Directions service can also
        // answer other statuses, such as ZERO_RESULTS or REQUEST_DENIED, and may return
        // alternative routes.
        return map("status", "OK", "routes", List.of(map("summary", "", "legs", List.of(leg),
                "overview_polyline", map("points", StubData.encodePolyline(path)),
                "bounds", map("northeast", latLng(new double[] {Math.max(path[0][0], path[2][0]), Math.max(path[0][1], path[2][1])}),
                        "southwest", latLng(new double[] {Math.min(path[0][0], path[2][0]), Math.min(path[0][1], path[2][1])})))));
    }

    private static Map<String, Object> latLng(double[] point)
    {
        return map("lat", point[0], "lng", point[1]);
    }

    private static Map<String, Object> distance(double metres)
    {
        return map("value", Math.round(metres), "text", String.format(Locale.UK, "%.1f km", metres / 1000));
    }

    private static Map<String, Object> duration(double seconds)
    {
        return map("value", Math.round(seconds), "text", Math.round(seconds / 60) + " mins");
    }
}

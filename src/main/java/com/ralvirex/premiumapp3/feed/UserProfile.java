/*
 * Holds the signed-in user's profile and cached booking list as one process-wide instance, saved
 * through Prefs and mapped to server JSON by the Gson names on its fields. Callers get the
 * instance with getInstance or, more often, loadUserProfile, which replaces it with the stored
 * copy. Static helpers such as isLoggedIn, getSecureToken and getLastEventUpdate reload it on
 * every call. Booking queries first reorder the shared list in place with
 * getBookingListSortedPriority and then scan it, so their results depend on that order. Booking
 * changes go through updateBookingListCache, which applies an event, saves the profile and builds
 * a booking-list-updated UI event.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserProfile
{
    /**
     * Lazily created by getInstance and overwritten by loadUserProfile with the stored copy, so a
     * reference held from before a load may no longer be the shared instance.
     */
    private static UserProfile mUserProfile = null;   // Static instance

    /**
     * Cache of the user's bookings. The sorting methods reorder this list in place, so callers
     * holding it from getBookingList see the new order.
     */
    private List<BookingContent> mBookingContentList;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("AgentName")
    private String agentName;
    @SerializedName("AgentId")
    private String agentId;
    @SerializedName("Roles")
    private String roles;
    @SerializedName("IsAgent")
    private boolean isAgent;
    @SerializedName("IsAdmin")
    private boolean isAdmin;
    @SerializedName("CanBook")
    private boolean canBook;
    @SerializedName("Telephone")
    private String telephone;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("CanPayCash")
    private boolean canPayCash;
    @SerializedName("CanPayCreditCard")
    private boolean canPayCreditCard;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Password")
    private String password;
    @SerializedName("Token")
    private String token;
    /**
     * setLatestEvent only ever moves this value forward.
     */
    @SerializedName("lastUpdate")
    private long lastUpdateTimestamp;
    @SerializedName("DefaultPaymentMethod")
    private PaymentMethod defaultPaymentMethod;
    @SerializedName("ForceDisableCreditCard")
    private boolean forceDisableCreditCard;
    @SerializedName("ForceDestinationForCreditCard")
    private boolean forceDestinationForCreditCard;
    @SerializedName("EnableQuickBooking")
    private boolean enableQuickBooking;
    @SerializedName("EnableBookingTemplates")
    private boolean enableBookingTemplates;
    @SerializedName("UpdateRequired")
    boolean updateRequired;
    @SerializedName("AddressText")
    private String addressText;
    @SerializedName("ZipCode")
    private String zipCode;
    @SerializedName("City")
    private String city;
    @SerializedName("Country")
    private String country;
    @SerializedName("CountryCode")
    private int countryCode;
    @SerializedName("SetPassengerInfo")
    private boolean setPassengerInfo;
    @SerializedName("NewUserName")
    private String newUserName;
    @SerializedName("AllowCabXBookings")
    private String allowCabXBookings;
    @SerializedName("ClearPassword")
    private boolean clearPassword;




    /**
     * Starts a fresh profile with an empty booking list rather than null.
     */
    private UserProfile() {
        mBookingContentList = new ArrayList<>();
    }

    public static UserProfile getInstance() {
        if(mUserProfile == null) {
            mUserProfile = new UserProfile();
        }

        return mUserProfile;
    }

    public List<BookingContent> getBookingList() {
        return mBookingContentList;
    }

    /**
     * Exchanges the elements at a and b in the given list. Both indices must be valid for that
     * list, or List.get throws.
     */
    public void swap(List<BookingContent> bookingContentList, int a, int b) {
        BookingContent temp = bookingContentList.get(a);
        bookingContentList.set(a, bookingContentList.get(b));
        bookingContentList.set(b, temp);
    }

    public PaymentMethod getDefaultPaymentMethod()
    {
        return defaultPaymentMethod;
    }

    /**
     * Bubble sort with the newest booking date first. Each pass swaps adjacent pairs whose first
     * date number is smaller, and passes repeat until one makes no swap. For dates 1, 3, 2, the
     * first pass gives 3, 1, 2 and then 3, 2, 1; the second pass swaps nothing and ends the loop.
     * Equal dates are never swapped, so the loop always finishes.
     */
    public void sortBookingListByDate() {
        boolean swapped;
        do {
            swapped = false;
            for (int i=0; i<mBookingContentList.size(); i++) {
                BookingContent bookingRecord = mBookingContentList.get(i) ;
                // The size check keeps i+1 in range at the final element.
                if (mBookingContentList.size() > i+1)
                {
                    BookingContent bookingRecordNext = mBookingContentList.get(i+1) ;
                    if(bookingRecord.getBookingDateAsNumber() < bookingRecordNext.getBookingDateAsNumber() ) {
                        swapped = true;
                        this.swap(mBookingContentList, i, i + 1);
                    }
                }
            }
        } while (swapped);
    }

    /**
     * Reorders the shared list by priority first, so the returned active bookings keep that order.
     * The returned list is new, so adding or removing items leaves the cache as it is, but the
     * booking objects are the same ones.
     */
    public List<BookingContent> getActiveBookingList() {
        List<BookingContent> filteredBookingList = new ArrayList<BookingContent>();
        this.getBookingListSortedPriority();
        for (BookingContent booking : mBookingContentList) {
            if (booking.isActive() ) {
                filteredBookingList.add(booking);
            }
        }
        return filteredBookingList;
    }

    /**
     * Same ordering as getActiveBookingList, but it keeps the bookings whose isActive is false.
     */
    public List<BookingContent> getNotActiveBookingList() {
        List<BookingContent> filteredBookingList = new ArrayList<BookingContent>();

        this.getBookingListSortedPriority();
        for (BookingContent booking : mBookingContentList) {
            if (booking.isActive() == false) {
                filteredBookingList.add(booking);
            }
        }
        return filteredBookingList;
    }

    /**
     * sorts bookings by status group first then by pickup time.
     * status groups:
     * - dispatched, passenger on board, vehicle arrived
     * - booked active, booked not active, confirmed
     * - everything else
     * @return the sorted booking list
     */
    public List<BookingContent> getBookingListSortedPriority() {
        // Read once, so every comparison in this sort measures distance from the same instant.
        final long now = Calendar.getInstance().getTimeInMillis();
        Collections.sort(mBookingContentList, new Comparator<BookingContent>() {
            @Override
            public int compare(BookingContent lhs, BookingContent rhs) {
                // If either side is null the result is -1 whatever the order, and the grouping
                // below is skipped.
                int returnval = -1;
                if (lhs != null && rhs != null) {
                    returnval = 0;
                }

                if (returnval == 0) {

                    int lhPriority;
                    switch (lhs.getBookingStatus()) {
                        case Dispatched:
                        case PassengerOnBoard:
                        case VehicleArrived:
                            lhPriority = 1;
                            break;
                        case BookedActive:
                        case BookedNotActive:
                        case Confirmed:
                            lhPriority = 2;
                            break;
                        default:
                            lhPriority = 3;
                            break;
                    }

                    int rhPriority;
                    switch (rhs.getBookingStatus()) {
                        case Dispatched:
                        case PassengerOnBoard:
                        case VehicleArrived:
                            rhPriority = 1;
                            break;
                        case BookedActive:
                        case BookedNotActive:
                        case Confirmed:
                            rhPriority = 2;
                            break;
                        default:
                            rhPriority = 3;
                            break;
                    }

                    // The lower group number sorts first, so group 1 bookings lead the list.
                    if (lhPriority == rhPriority) {
                        returnval = 0;
                    } else if (lhPriority < rhPriority) {
                        returnval = -1;
                    } else {
                        returnval = 1;
                    }

                    if (returnval == 0) {

                        // Both sides share a group here, so lhPriority decides the rule for both.
                        // Group 3 compares the raw pickup date, with the later date first. Groups
                        // 1 and 2 compare distance from now, with the farther booking first. For
                        // example, with pickups 10 minutes and 2 hours from now in group 2, the
                        // 2-hour booking has the larger distance, gets -1 and sorts ahead.
                        long lhTime = lhPriority == 3 ? lhs.getPickupDateAsNumber() : Math.abs(lhs.getPickupDateAsNumber() - now);
                        long rhTime = lhPriority == 3 ? rhs.getPickupDateAsNumber() : Math.abs(rhs.getPickupDateAsNumber() - now);

                        if (lhTime == rhTime) {
                            returnval = 0;
                        } else if (lhTime > rhTime) {
                            returnval = -1;
                        } else {
                            returnval = 1;
                        }
                    }
                }
                return returnval;
            }
        });
        return mBookingContentList;
    }

    /**
     * Finds the first booking whose id matches the event and applies the status change for that
     * event type. Other event types and unmatched ids leave the list as it is. Whether or not a
     * booking matches, the profile is saved and the UI event is built with the whole list;
     * updateBookingList relies on this by passing id -1 with LocationUpdate.
     */
    public void updateBookingListCache(AppEvent appEvent) {
        int bookingId = appEvent.getBookingId();
        // get booking list of this profile, the one saved below
        List<BookingContent> bookingList = getBookingList();
        // find a match, and then update that record
        for (int i=0; i < bookingList.size(); i++) {
            BookingContent bookingRecord = bookingList.get(i);
            if(bookingRecord.getBookingId() == bookingId) {
                switch(appEvent.getEventType()) {
                    case BookingDispatched:
                        bookingRecord.setBookingDispatched();
                        break;
                    case BookingCancelled:
                        bookingRecord.setBookingCancelled();
                        break;
                    case BookingCompleted:
                        bookingRecord.setBookingCompleted();
                        break;
                    case PassengerOnBoard:
                        bookingRecord.setBookingPassengerOnBoard();
                        break;
                    case VehicleArrived:
                        bookingRecord.setBookingVehicleArrived();
                        break;
                    default:
                        break;
                }
                // Writes back the same object already in the list, because the setter calls above
                // changed it in place.
                mBookingContentList.set(i, bookingRecord);
                break;
            }
        }
        saveUserProfile();
        // The instance is discarded, so any broadcast happens inside its constructor.
        new EVENT_UI_BOOKING_LIST_UPDATED(bookingList);

    }

    /**
     * Builds a BookingCancelled event for the id, so cancellation follows the same update, save
     * and notify path.
     */
    public void cancelAndUpdateBookingListCache(int bookingId) {
        AppEvent appEvent = new AppEvent(bookingId, AppEventType.BookingCancelled);
        updateBookingListCache(appEvent);
    }

    /**
     * Sorts by priority, then returns the first booking that is VehicleArrived or Dispatched, or
     * null if there is none.
     */
    public BookingContent getLatestTrackingBooking() {
        BookingContent lastBooking = null;
        List<BookingContent> bookingList = getBookingListSortedPriority();
        for (int i=0; i <bookingList.size(); i++) {
            BookingContent booking = bookingList.get(i);
            if (booking.getBookingStatus() == BookingStatus.VehicleArrived || booking.getBookingStatus() == BookingStatus.Dispatched
            ) {
                lastBooking = booking;
                break;
            }
        }
        return lastBooking;
    }

    /**
     * Sorts by priority, then returns the first booking whose status is in group 1 or 2 of that
     * sort, or null when there is none.
     */
    public BookingContent getFirstActiveBooking() {
        BookingContent lastBooking = null;
        List<BookingContent> bookingList = getBookingListSortedPriority();
        for (int i=0; i <bookingList.size(); i++) {
            BookingContent booking = bookingList.get(i);
            switch (booking.getBookingStatus()) {
                case Dispatched: case PassengerOnBoard: case VehicleArrived:
                case BookedActive: case BookedNotActive: case Confirmed:
                    lastBooking = booking;
                break;
                default:
                break;
            }
            if (lastBooking != null) {
                break;
            }
        }
        return lastBooking;
    }

    /**
     * Scans the whole sorted list. A Dispatched or VehicleArrived booking always takes over, so
     * the last one in list order wins. Other active statuses are taken only while nothing is
     * chosen yet, or while the chosen booking is not Dispatched, VehicleArrived or
     * PassengerOnBoard. Between two such bookings, the one whose pickup is closer to now wins, and
     * a tie goes to the later one. For example, Confirmed at now+2h followed by BookedActive at
     * now+30min picks the BookedActive booking.
     */
    public BookingContent getLastActiveBooking() {
        BookingContent lastBooking = null;
        List<BookingContent> bookingList = getBookingListSortedPriority();
        Calendar now = Calendar.getInstance();
        for (int i=0; i <bookingList.size(); i++) {
            BookingContent booking = bookingList.get(i);
            switch (booking.getBookingStatus()) {
                case Dispatched: case VehicleArrived:
                    lastBooking = booking;
                    break;
                case PassengerOnBoard: case BookedActive: case BookedNotActive: case Confirmed:
                    // find booking closest to current date
                    if (lastBooking == null) {
                        lastBooking = booking;
                        break;
                    }

                    if (lastBooking.getBookingStatus() != BookingStatus.Dispatched &&
                            lastBooking.getBookingStatus() != BookingStatus.VehicleArrived &&
                            lastBooking.getBookingStatus() != BookingStatus.PassengerOnBoard) {
                        long dateOffsetLast = Math.abs(lastBooking.getPickupDateValue().getTimeInMillis() - now.getTimeInMillis());
                        long dateOffsetCurrent = Math.abs(booking.getPickupDateValue().getTimeInMillis() - now.getTimeInMillis());
                        if (dateOffsetLast < dateOffsetCurrent) {
                            break;
                        } else {
                            lastBooking = booking;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return lastBooking;
    }

    /**
     * True when getLastActiveBooking finds any booking; that call sorts and scans the list each
     * time.
     */
    public boolean hasActiveBooking()
    {
        boolean retval = false;
        if (getLastActiveBooking() !=null)
        {
            retval = true;
        }
        return retval;
    }

    /**
     * Uses the same selection as hasActiveBooking, and is true only if the chosen booking is
     * Dispatched or VehicleArrived.
     */
    public boolean isActiveBookingDispatched()
    {
        boolean retval = false;
        BookingContent bookingContent = getLastActiveBooking();
        if(bookingContent != null)
        {
            BookingStatus bookingStatus = bookingContent.getBookingStatus();
            if(bookingStatus == BookingStatus.Dispatched || bookingStatus == BookingStatus.VehicleArrived)
            {
                retval = true;
            }
        }
        return retval;
    }

    public String getToken() {
        return token;
    }

    public UserProfile setToken(String token) {
        this.token = token;
        return this;
    }

    public UserProfile setUserName(String userName) {
        this.userName= userName;
        return this;
    }

    public UserProfile setTelephone(String telephone) {
        this.telephone= telephone;
        return this;
    }

    public UserProfile setFirstName(String firstName) {
        this.firstName= firstName;
        return this;
    }

    public UserProfile setLastName(String lastName) {
        this.lastName= lastName;
        return this;
    }

    /**
     * Compares against getLastEventUpdate, which reloads the stored profile, so it reads the saved
     * timestamp rather than this instance's field. The setter runs only for a newer value, so the
     * stamp never goes back. The reload also replaces the static instance.
     */
    public UserProfile setLatestEvent(long latestEvent) {
        long localLatestEvent = getLastEventUpdate();
        if(latestEvent > localLatestEvent) {
            setLastEventUpdate(latestEvent);
        }
        return this;
    }

    public UserProfile setLastEventUpdate(long lastUpdateStamp) {
        lastUpdateTimestamp = lastUpdateStamp;
        return this;
    }

    /**
     * Static form that saves a given profile; both save methods write through the same Prefs call.
     */
    public static void saveUserProfile(UserProfile profile) {
        Debug.info();
        Prefs.getInstance(ApplicationInstance.getContext()).saveUserProfile(profile);
    }

    public void saveUserProfile() {
        Debug.info();
        Prefs.getInstance(ApplicationInstance.getContext()).saveUserProfile(this);
    }

    /**
     * Replaces the shared instance with the stored profile. When nothing is stored, mUserProfile
     * is null at that point, so getInstance makes a new empty profile and the result is not null.
     */
    public static UserProfile loadUserProfile() {
        Debug.info();
        mUserProfile = Prefs.getInstance(ApplicationInstance.getContext()).loadUserProfile();
        if (mUserProfile == null) {
            mUserProfile = UserProfile.getInstance();
        }
        return mUserProfile;
    }

    /**
     * Returns Utility.getMD5String of the clear text; setPasswordHash uses it so that only the
     * derived string is kept in the password field.
     */
    public static String getPasswordHashFromClearTextPassword(String clearTextpassword) {
        return Utility.getMD5String(clearTextpassword);
    }

    public void setPasswordHash(String clearTextPassword)
    {
        this.password = getPasswordHashFromClearTextPassword(clearTextPassword);
    }

    public String getPasswordHash()
    {
        return password;
    }

    /**
     * A null first or last name is joined as the text "null".
     */
    public String getFullName()
    {
        return firstName + " " +lastName;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getTelephoneNumber()
    {
        return telephone;
    }

    /**
     * Appends without checking for an existing booking with the same id.
     */
    public UserProfile addBookingToUserProfile(BookingContent bookingContent)
    {
        this.mBookingContentList.add(bookingContent);
        return this;
    }
    /**
     * Replaces the cache contents, then runs updateBookingListCache with id -1 and LocationUpdate.
     * That changes no record but saves the profile and builds the UI event.
     */
    public UserProfile updateBookingList(List<BookingContent> bookingList)
    {
        this.mBookingContentList.clear();
        this.mBookingContentList.addAll(bookingList);
        updateBookingListCache(new AppEvent(-1, AppEventType.LocationUpdate));
        return this;
    }

    /**
     * Logged in means the stored profile has a non-null token. Loading it also resets the shared
     * instance.
     */
    public static boolean isLoggedIn() {
        UserProfile userProfile = UserProfile.loadUserProfile();
        return userProfile != null && userProfile.getToken() != null;
    }

    /**
     * Flags the stored profile and saves it at once.
     */
    public static void setUpdateRequired() {
        UserProfile userProfile = UserProfile.loadUserProfile();
        if (userProfile!= null){
            userProfile.setUpdateRequired(true).saveUserProfile();
        }
    }

    /**
     * Clears the saved auto-login name and password and nulls the stored token, so isLoggedIn
     * turns false. It saves the profile before asking the service to refresh the UI state.
     */
    public static void performLogout() {
        Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
        prefs.setAutoLoginPassword("");
        prefs.setAutoLoginUserName("");
        UserProfile userProfile = loadUserProfile();
        userProfile.setToken(null);
        userProfile.saveUserProfile();
        ServiceAPI.sendUIStateRequest();
    }

    /**
     * Starts from an empty string but returns the stored token, which is null after logout.
     */
    public static String getSecureToken() {
        String secureToken = "";
        UserProfile userProfile = UserProfile.loadUserProfile();
        if(userProfile != null) {
            secureToken = userProfile.getToken();
        }
        return secureToken;
    }

    /**
     * Reloads the stored profile on each call. The -1 is returned only when there is no profile,
     * which loadUserProfile does not produce.
     */
    public static long getLastEventUpdate() {
        long lastEvent = -1;
        UserProfile userProfile = UserProfile.loadUserProfile();
        if(userProfile != null) {
            lastEvent = userProfile.lastUpdateTimestamp;
        }
        return lastEvent;
    }

    public String getUserName() {
        return userName;
    }

    public String getPostCode() {
        return zipCode;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public UserProfile setUpdateRequired(boolean updateRequired)
    {
        this.updateRequired = updateRequired;
        return this;
    }

    public int getUserId() {
        return userId;
    }
}

/*
 * Holds every choice of a journey being booked and turns it into a best-offer request. onCreate
 * reads the pickup, destination, vehicle, ETA and flight from the arguments, adds the last payment
 * method and the pickup's airport, then asks for the route and a first quotation. Each choice
 * changed through the screens it opens, or through bus events, updates the buttons and asks for a
 * new quotation. Book sends the same request as a real one and waits up to 30 seconds for a
 * confirmation, a failure or a cancellation. The bus registration lasts from onCreate to
 * onDestroy, so answers can arrive while the view is gone, and the view updates check for unbound
 * views first.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_BEST_OFFER_CANCELLED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHOD_SELECTED;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_AFTER_3D_SECURE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_ROUTE;
import com.ralvirex.premiumapp3.events.EVENT_UI_PROMOTION_CODE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.ETADetails;
import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * The booking of a journey: the route, the pickup time, a flight for an airport pickup, notes
 * for the driver, a promotion code and the payment method. Each change asks for a quotation (the
 * best offer's price); Book asks for the offer itself, which ProcessingService confirms into a
 * booking, shown by BookingConfirmationFragment (after 3-D Secure when the booking asks for it).
 * The screens it opens hand their answers back here, so it stays on the bus while they show.
 */
@InjectLayout(R.layout.booking_screen)
public class BookingFragment extends BaseFragment
{
    /**
     * Tag of this screen in the back stack; BOOKING_MAP_TAG names the map child in the child
     * fragment manager.
     */
    public static final String FRAGMENT_TAG = BookingFragment.class.getSimpleName();
    private static final String BOOKING_MAP_TAG = BookingMapFragment.class.getSimpleName();

    /**
     * Argument keys written by show and read back in onCreate.
     */
    private static final String PICKUP_ADDRESS = "PICKUP_ADDRESS";
    private static final String DESTINATION_ADDRESS = "DESTINATION_ADDRESS";
    private static final String VEHICLE_SPECIFICATION = "VEHICLE_SPECIFICATION";
    private static final String ETA_DETAILS = "ETA_DETAILS";
    private static final String PUBLISHED_ETA = "PUBLISHED_ETA";
    private static final String FLIGHT = "FLIGHT";

    // how long user should wait for the answer to Book:
    private static final int HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_BOOKING_MS = 30000;
    /**
     * Only the message code of the timeout in mHandler; posting and removing must use this same
     * value.
     */
    private static final int BOOKING_REQUEST_TIMEOUT = 99;

    @BindView(R.id.txtBookingPickup)
    public CustomTextView txtBookingPickup;
    @BindView(R.id.txtBookingDestination)
    public CustomTextView txtBookingDestination;
    @BindView(R.id.txtBookingOffer)
    public CustomTextView txtBookingOffer;
    @BindView(R.id.bttPickupTime)
    public CustomButton bttPickupTime;
    @BindView(R.id.bttFlight)
    public CustomButton bttFlight;
    @BindView(R.id.bttDriverNotes)
    public CustomButton bttDriverNotes;
    @BindView(R.id.bttPromotion)
    public CustomButton bttPromotion;
    @BindView(R.id.bttPaymentMethod)
    public CustomButton bttPaymentMethod;
    @BindView(R.id.bttBook)
    public CustomButton bttBook;
    /**
     * Filled by the view binding from the string resources and not cleared by unbinding.
     */
    @BindString(R.string.booking_screen_title)
    public String SCREEN_TITLE;

    private Address mPickupAddress;
    private Address mDestinationAddress;
    /**
     * An index into the settings' vehicle specifications, used to get the vehicle name for the
     * offer.
     */
    private int mVehicleSpecification;
    private ETADetails mETADetails;
    /**
     * The ETA handed over by the main screen; updateOffer turns it into minutes by dividing by 60.
     */
    private int mPublishedETA;
    private FlightDetails mFlight;
    /**
     * Null for a pickup now (ASAP).
     */
    private Calendar mPickupDate;
    private String mDriverNote;
    private String mPromotionCode;
    private GetPaymentMethodsContent mPaymentMethod;
    /**
     * The code of the airport the pickup is at, null elsewhere.
     */
    private String mAirportCode;
    /**
     * The last quotation received; it is null while a new one is awaited, which keeps Book
     * disabled.
     */
    private GetSearchBestOfferPapp3 mOffer;

    /**
     * The Handler uses the looper of the thread that creates the fragment, so the timeout runs
     * there; the confirm, problem and cancelled handlers remove the pending message.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == BOOKING_REQUEST_TIMEOUT)
            {
                // no answer to Book in time: the service drops the booking process, the waiting screen goes
                ServiceAPI.sendUIBookingProcessTimeoutRequest();
                mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
            }
        }
    };

    public static void show(PresentationController presentationController, Address pickupAddress, Address destinationAddress,
                            int vehicleSpecification, ETADetails etaDetails, int publishedETA, FlightDetails flight)
    {
        Debug.info();
        Bundle args = new Bundle(6);
        args.putParcelable(PICKUP_ADDRESS, pickupAddress);
        args.putParcelable(DESTINATION_ADDRESS, destinationAddress);
        args.putInt(VEHICLE_SPECIFICATION, vehicleSpecification);
        args.putParcelable(ETA_DETAILS, etaDetails);
        args.putInt(PUBLISHED_ETA, publishedETA);
        // The flight may be null; it can be set later for an airport pickup.
        args.putParcelable(FLIGHT, flight);

        BookingFragment fragment = new BookingFragment();
        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come before super, because BaseFragment.onCreate registers on the bus only when
        // this flag is already set; this keeps the fragment subscribed while the screens it opens
        // replace it.
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);

        // Read after super, once BaseFragment has placed the arguments in mParameters.
        mPickupAddress = mParameters.getParcelable(PICKUP_ADDRESS);
        mDestinationAddress = mParameters.getParcelable(DESTINATION_ADDRESS);
        mVehicleSpecification = mParameters.getInt(VEHICLE_SPECIFICATION);
        mETADetails = mParameters.getParcelable(ETA_DETAILS);
        mPublishedETA = mParameters.getInt(PUBLISHED_ETA);
        mFlight = mParameters.getParcelable(FLIGHT);
        // Starts with the last payment method stored in the preferences, which may be none.
        mPaymentMethod = Prefs.getInstance(ApplicationInstance.getContext()).getLastPaymentMethodType();
        mAirportCode = getPickupAirportCode();

        // No route is asked for when there is no destination.
        if (mDestinationAddress != null)
        {
            ServiceAPI.sendGetGoogleRoute(getLatLng(mPickupAddress), getLatLng(mDestinationAddress));
        }
        // The first quotation is asked for before the view exists; if it arrives first,
        // onViewCreated shows it through updateOffer.
        sendBestOfferRequest(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);

        // The child manager keeps the map when the view is recreated, for example on return from a
        // screen that replaced this one, so the map is only added when missing.
        if (getChildFragmentManager().findFragmentByTag(BOOKING_MAP_TAG) == null)
        {
            Bundle args = new Bundle(2);
            // The map starts at the pickup's coordinates.
            args.putDouble(BookingMapFragment.MAP_LATITUDE, mPickupAddress.getLatitude());
            args.putDouble(BookingMapFragment.MAP_LONGITUDE, mPickupAddress.getLongitude());
            BookingMapFragment bookingMapFragment = new BookingMapFragment();
            bookingMapFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.bookingMapFrame, bookingMapFragment, BOOKING_MAP_TAG).commit();
        }

        txtBookingPickup.setText(mPickupAddress.getAddressLine(0));
        // With no destination the text is cleared.
        txtBookingDestination.setText(mDestinationAddress == null ? null : mDestinationAddress.getAddressLine(0));
        // Fills the buttons and the price from the current state, which may have changed while
        // there was no view.
        updateOptions();
        updateOffer();
    }

    private static LatLng getLatLng(Address address)
    {
        return new LatLng(address.getLatitude(), address.getLongitude());
    }

    /**
     * The airport of the settings' pickup airports whose name the pickup address holds.
     */
    private String getPickupAirportCode()
    {
        Map<String, String> airports = Settings.getInstance().getTranslatedSettings().getAirportPickups();
        // The pickup is formatted as one string so each airport name can be searched for within
        // it.
        String address = Utility.getFormatAddressAsString(mPickupAddress);
        if (airports != null)
        {
            // The first entry whose value occurs in the address wins, and map order decides
            // between several matches; for example, a pickup formatted as "…, North Airport, …"
            // matches an entry whose value is "North Airport" and returns that entry's key.
            for (Map.Entry<String, String> airport : airports.entrySet())
            {
                if (address.contains(airport.getValue()))
                {
                    return airport.getKey();
                }
            }
        }
        // With no matching airport, or no airport list in the settings, there is no flight option.
        return null;
    }

    /**
     * A quotation only shows the price; otherwise the offer is booked when it comes.
     */
    private void sendBestOfferRequest(boolean quotationOnly)
    {
        // The booking type follows the date: no date means ASAP and any date means PREBOOK. The
        // PIN is taken anew from Utility on each request, whether quotation or booking.
        ServiceAPI.sendGetBestOfferRequest(mPickupAddress, mDestinationAddress, mPickupAddress.getAddressLine(0), mPickupDate,
                (mPickupDate == null) ? GetSearchBestOfferPapp3.BookingType.ASAP : GetSearchBestOfferPapp3.BookingType.PREBOOK,
                mDriverNote, mPromotionCode, mPaymentMethod, mVehicleSpecification, mETADetails,
                Utility.getAutoGeneratedPINCode(), mFlight, quotationOnly);
    }

    private void requote()
    {
        // Clearing the offer first shows the "getting price" text and disables Book until the new
        // quotation arrives, so an outdated price cannot be booked.
        mOffer = null;
        updateOffer();
        sendBestOfferRequest(true);
    }

    private void updateOptions()
    {
        // Answers can come while the view is destroyed; bttPickupTime stands for all the bound
        // views, which are nulled together.
        if (bttPickupTime == null)
        {
            return;
        }
        // A date is shown in the short date and time format of the default locale.
        bttPickupTime.setText(mPickupDate == null ? getString(R.string.booking_screen_pickup_now)
                : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(mPickupDate.getTime()));
        // The flight button is only offered for an airport pickup.
        bttFlight.setVisibility(mAirportCode == null ? View.GONE : View.VISIBLE);
        bttFlight.setText(mFlight == null ? getString(R.string.booking_screen_flight) : mFlight.flightNumber);
        // An empty code counts as no code, the same as null.
        bttPromotion.setText((mPromotionCode == null || mPromotionCode.isEmpty()) ? getString(R.string.booking_screen_promotion) : mPromotionCode);
        bttPaymentMethod.setText(mPaymentMethod == null ? getString(R.string.booking_screen_payment) : mPaymentMethod.description);
    }

    /**
     * The vehicle type and the offer's price, with the ETA in minutes when the vehicles near the
     * pickup gave one; Book is possible once there is a price.
     */
    private void updateOffer()
    {
        if (txtBookingOffer == null)
        {
            return;
        }
        if (mOffer == null)
        {
            txtBookingOffer.setText(R.string.booking_screen_getting_price);
        }
        else
        {
            // The vehicle name comes from the settings at index mVehicleSpecification, and the
            // currency symbol comes from the offer's currency.
            String offer = getString(R.string.booking_screen_offer,
                    Settings.getInstance().getVehicleSpecifications().get(mVehicleSpecification).getName(),
                    Utility.getCurrencySymbol(mOffer.getCurrency()), mOffer.getPrice());
            // The ETA is added only for a pickup now with a positive published ETA.
            if (mPickupDate == null && mPublishedETA > 0)
            {
                // The division truncates, so an ETA of 150 becomes 2 before Utility.maxValue, and
                // a minutes value above 1 picks the plural unit.
                int minutes = Utility.maxValue(mPublishedETA / 60, 1);
                offer = getString(R.string.booking_screen_offer_eta, offer, minutes,
                        getString(minutes > 1 ? R.string.mins_plural : R.string.mins_singular));
            }
            txtBookingOffer.setText(offer);
        }
        // Book is enabled exactly when a price is shown.
        bttBook.setEnabled(mOffer != null);
    }

    @OnClick({R.id.bttPickupTime, R.id.bttFlight, R.id.bttDriverNotes, R.id.bttPromotion, R.id.bttPaymentMethod, R.id.bttBook})
    public void onClickHandler(View view)
    {
        switch (view.getId())
        {
            case R.id.bttPickupTime:
                mPresentationController.showSelectPickupDate(mPickupDate);
                break;
            case R.id.bttFlight:
                // Reached only when mAirportCode is set, since the button is hidden otherwise; the
                // airport name comes from the same settings map.
                mPresentationController.showSelectFlightPickupScreen(mAirportCode, Settings.getInstance().getTranslatedSettings().getAirportPickups().get(mAirportCode));
                break;
            case R.id.bttDriverNotes:
                mPresentationController.showDriverNotesScreen(mDriverNote);
                break;
            case R.id.bttPromotion:
                mPresentationController.showPromotionsScreen(mPromotionCode);
                break;
            case R.id.bttPaymentMethod:
                mPresentationController.showSelectPaymentMethod(true);
                break;
            case R.id.bttBook:
                // The waiting screen is shown first, then the timeout is armed, then the request
                // goes out with quotationOnly false.
                mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
                // If no confirmation, problem or cancellation comes within 30000 ms, mHandler
                // dismisses the waiting screen and tells the service that the booking process
                // timed out.
                mHandler.sendEmptyMessageDelayed(BOOKING_REQUEST_TIMEOUT, HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_BOOKING_MS);
                sendBestOfferRequest(false);
                break;
            default:
                break;
        }
    }

    //--------------------------------------------------------------------- answers of the screens opened

    public Calendar getPickupDate()
    {
        return mPickupDate;
    }

    /**
     * From SelectPickupDateFragment: null for now.
     */
    public void setPickupDate(Calendar pickupDate)
    {
        // Null means pickup now; the button is updated and a new price is asked for, since the
        // date and the booking type enter the request.
        mPickupDate = pickupDate;
        updateOptions();
        requote();
    }

    /**
     * From SelectFlightPickupFragment.
     */
    public void setFlight(FlightDetails flight)
    {
        // A flight changes the request, so the price is asked for again.
        mFlight = flight;
        updateOptions();
        requote();
    }

    /**
     * From DriverNotesFragment; sent with the booking.
     */
    public void setDriverNote(String driverNote)
    {
        // Only stored: the price stays and Book stays enabled, and the note goes out with the next
        // request.
        mDriverNote = driverNote;
    }

    @Subscribe
    public void handlePromotionCode(EVENT_UI_PROMOTION_CODE_AVAILABLE event)
    {
        // A new code can change the price, so the old offer is cleared and a new quotation is
        // asked for.
        mPromotionCode = event.getPromotionCode();
        updateOptions();
        requote();
    }

    @Subscribe
    public void handlePaymentMethodSelected(EVENT_PAYMENT_METHOD_SELECTED event)
    {
        // The payment method enters the request, so the offer is replaced as for the other
        // options.
        mPaymentMethod = event.getPaymentMethod();
        updateOptions();
        requote();
    }

    //--------------------------------------------------------------------- the offer and the booking

    /**
     * A quotation shows its price. The answer to Book is confirmed by ProcessingService itself.
     */
    @Subscribe
    public void handleBestOfferResponse(EVENT_SEARCH_BEST_OFFER_RESPONSE event)
    {
        // An answer to Book changes nothing here, and mOffer keeps the last quotation.
        if (event.getBestOffer().isQuotationOnly())
        {
            mOffer = event.getBestOffer();
            updateOffer();
        }
    }

    @Subscribe
    public void handleBestOfferConfirm(EVENT_SEARCH_BEST_OFFER_CONFIRM event)
    {
        // The wait has ended, so the timeout is removed and cannot fire after the booking has
        // come.
        mHandler.removeMessages(BOOKING_REQUEST_TIMEOUT);
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        BookingContent booking = event.getBestOfferConfirm().payload.content;

        // When the booking carries a 3-D Secure result, that screen comes first and the
        // confirmation follows on EVENT_PLACE_BOOKING_AFTER_3D_SECURE.
        if (booking.getThreeDSecureResult() != null)
        {
            mPresentationController.showThreeDSecureScreen(booking);
        }
        else
        {
            // LocationClient is given the booking before the confirmation screen shows.
            LocationClient.getInstance().setInProgressBooking(booking);
            mPresentationController.showBookingConfirmationScreen(booking);
        }
    }

    @Subscribe
    public void handlePlaceBookingAfter3DSecure(EVENT_PLACE_BOOKING_AFTER_3D_SECURE event)
    {
        mPresentationController.showBookingConfirmationScreen(event.getBooking());
    }

    @Subscribe
    public void handleCarUnavailable(EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE event)
    {
        // Ends the wait like a confirmation does, but shows a dialog instead of moving on.
        showBookingProblem(R.string.booking_screen_car_unavailable_title, R.string.booking_screen_car_unavailable);
    }

    @Subscribe
    public void handleBestOfferConfirmError(EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR event)
    {
        showBookingProblem(R.string.booking_screen_title, R.string.booking_screen_confirm_error);
    }

    @Subscribe
    public void handleBestOfferCancelled(EVENT_GET_BEST_OFFER_CANCELLED event)
    {
        // The wait ends without a dialog, and the booking screen stays as it was.
        mHandler.removeMessages(BOOKING_REQUEST_TIMEOUT);
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    private void showBookingProblem(int title, int message)
    {
        // Same order as a confirmation: the timeout is removed, the waiting screen is dismissed,
        // then the dialog is shown.
        mHandler.removeMessages(BOOKING_REQUEST_TIMEOUT);
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        new EVENT_UI_SHOW_DIALOG(title, message, R.string.booking_screen_dialog_close)
                .setAction1(R.string.booking_screen_dialog_close, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The close button only hides the dialog, so the user stays on the booking
                        // screen and can book again.
                        new EVENT_UI_HIDE_DIALOG();
                    }
                }).build();
    }

    @Override
    public void onBackKeyPressed()
    {
        // Acts only while this screen shows: the route drawn for the booking is hidden as the user
        // goes back.
        if (isVisible())
        {
            new EVENT_UI_HIDE_ROUTE();
        }
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
    {
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        // Pops itself and returns null, as AddAddressFragment does.
        fragmentManager.popBackStack();
        return null;
    }
}

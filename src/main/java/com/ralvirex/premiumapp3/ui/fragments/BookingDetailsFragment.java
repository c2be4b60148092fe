/*
 * Shows the details of one booking, passed in as a parcelable argument by show. onViewCreated
 * reads the record, fills the text views and uses the booking status to choose which buttons,
 * messages, price and driver image appear; a map child fragment is added once the layout has real
 * sizes. Touching the bottom container slides it down or back up, and each slide and each layout
 * pass posts new map padding as an event. Button clicks track the booking, call, release it, or
 * confirm and send a cancellation. Bus handlers then dismiss the progress screen, leave the screen
 * or show a notice.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.BookingStatus;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.List;

@InjectLayout(R.layout.booking_details)

public class BookingDetailsFragment extends BaseFragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener
{

    /**
     * Used both as the back-stack name and as the fragment tag, so the transaction and later
     * lookups share one name.
     */
    private static final String FRAGMENT_TAG = BookingDetailsFragment.class.getSimpleName();
    private static final int HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_CANCELLATION_MS = 30000;
    private static final int ANIMATION_DURATION_MS = 300;
    private static final int BOTTOM_PANEL_ANIMATION_DURATION_MS = 250;


    private static final int CANCEL_BOOKING_REQUEST_TIMEOUT = 99;
    private static final int GET_CAR_DETAILS_REQUEST  = 346238;
    private static final String CHILD_FRAGMENT_CREATED_STATE = "CHILD_FRAGMENT_CREATED_STATE";
    /**
     * The view, dimension and string fields below are filled by
     * BookingDetailsFragment$$ViewBinder. They are package-private so the binder in the same
     * package can assign them, and the view fields become null again after unbind.
     */
    @BindView(R.id.booking_details_screen)
    View mRootView;
    @BindView(R.id.topframe)
    View mTopFrame;
    @BindView(R.id.job_a_text)
    CustomTextView mTxtJobAText;
    @BindView(R.id.job_b_text)
    CustomTextView mTxtJobBText;
    @BindView(R.id.mainContainer)
    View mMainContainer;
    @BindView(R.id.vehicleCapabilitiesContainer)
    View mVehicleCapabilityContainer;
    @BindView(R.id.driverImageContainer)
    View mDriverImageContainer;
    @BindView(R.id.imgDriverPicture)
    ImageView mDriverImage;
    @BindView(R.id.txtDriverIconUnknown)
    TextView mDriveIconUnknown;
    @BindView(R.id.bttTrack)
    CustomButton mBttTrackBooking;
    @BindView(R.id.bttCancelBooking)
    CustomButton mBttCancelBooking;
    @BindView(R.id.txtPaymentType)
    CustomTextView mTxtPaymentType;
    @BindView(R.id.txtOperator)
    CustomTextView mTxtOperator;
    @BindView(R.id.txtStatus)
    CustomTextView mTxtStatus;
    @BindView(R.id.txtCurrency)
    CustomTextView mTxtCurrency;
    @BindView(R.id.txtFareTotalTop)
    TextView mTxtFareTotal;
    @BindView(R.id.txtBookingReferenceTop)
    TextView mTxtBookingReference;
    @BindView(R.id.txtBookingStatusTop)
    TextView mTxtBookingStatus;
    @BindView(R.id.txtStatusMessageText)
    TextView mTxtStatusMessage;
    @BindView(R.id.carImage)
    ImageView mTaxiCarImage;
    @BindView(R.id.txtPassgenerCount)
    CustomTextView mTxtPassengerCount;
    @BindView(R.id.txtDriverName)
    TextView mTxtDriverName;
    @BindView(R.id.txtVehicleMake)
    TextView mTxtVehicleMake;
    @BindView(R.id.txtVehicleModel)
    TextView mTxtVehicleModel;
    @BindView(R.id.txtTimeOfJourney)
    TextView mTxtTimeOfJourney;
    @BindView(R.id.txtInstructions)
    TextView mTxtInstructions;
    @BindView(R.id.rlInstructions)
    View mRlInstructions;
    @BindView(R.id.bttReleaseBooking)
    CustomButton mBttReleaseBooking;
    /**
     * Whole pixels; subtracted from the container height when the map's bottom padding is first
     * configured.
     */
    @BindDimen(R.dimen.booking_details_map_padding_bottom)
    int mBottomPadding;

    /**
     * Despite the constant-style names, these are instance fields assigned from string resources
     * at each bind, so they are only usable after binding.
     */
    @BindString(R.string.booking_details_screen_title)
    String SCREEN_TITLE;

    @BindString(R.string.booking_details_status_active)
    String BOOKED_STATUS_ACTIVE;

    @BindString(R.string.booking_details_cancelled)
    String BOOKED_STATUS_CANCELED;

    @BindString(R.string.booking_details_status_dispatched)
    String BOOKED_STATUS_DISPATCHED;

    @BindString(R.string.booking_details_status_pob)
    String PASSENGER_ON_BOARD;

    @BindString(R.string.booking_details_status_completed)
    String BOOKED_STATUS_COMPLETED;

    @BindString(R.string.booking_details_status_message_cancelled)
    String BOOKED_MESSAGE_CANCELLED;

    @BindString(R.string.booking_details_status_message_outside)
    String BOOKED_MESSAGE_OUTSIDE;

    @BindString(R.string.booking_details_status_message_dispatched_shortly)
    String BOOKED_MESSAGE_DISPATCH_SHORTLY;

    @BindString(R.string.booking_details_status_message_dispatched)
    String BOOKED_MESSAGE_DISPATCHED;

    @BindString(R.string.booking_details_status_message_completed)
    String BOOKED_MESSAGE_COMPLETED;


    /**
     * Created once, in setupMapFragment's pre-draw callback.
     */
    private TrackingMapViewChildFragment mTrackingMapViewChildFragment;
    /**
     * Stays -1 until onViewCreated copies the booking id; the cancellation and release requests
     * and the driver image load all use this value.
     */
    private int mBookingId = -1;
    // the booking record we are tracking
    private BookingContent mBookingContent;
    // parameters used elsewhere
    private Bundle mParameters = new Bundle();
    // Indicates the map view (child of the frag) has been created
    private boolean mCreatedChildFragment = false;
    // create a vehicle specification list
    private List<TranslatedSettings.VehicleSpecifications> mVehicleSpecs = Settings.getInstance().getVehicleSpecifications();
    // create a vehicle marker image
    private String mVehicleMarkerIconName = Settings.getInstance().getVehicleMarkerIconNames().get(0);
    /**
     * Like the two fields above, this is evaluated when the fragment is constructed. The get(0)
     * calls require Settings to hold at least one vehicle specification and one marker icon name,
     * or construction throws.
     */
    private String mVehicleMarkerIconColor = Settings.getInstance().getVehicleSpecifications().get(0).getColor();
    private String mVehicleRegistration;
    private String mVehicleModel;
    private String mVehicleMake;
    private String mDriverForename;
    private String mDriverSurname;
    /**
     * Pixels the bottom panel is moved down: 0 when it is fully up, the off-screen offset when it
     * is lowered. Set by toggleBottomPanel and read by onGlobalLayout.
     */
    private int mOffset = 0;

    // requests the car details for the booking id carried in the message
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For GET_CAR_DETAILS_REQUEST, msg.obj must be a Bundle; getInt yields 0 if it has no
            // "BookingId" key. Any other message code is ignored.
            switch (msg.what) {
                case GET_CAR_DETAILS_REQUEST:
                    ServiceAPI.sendGetCarDetails(((Bundle) msg.obj).getInt("BookingId"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The binder routes clicks from all four ids here, and the switch tells them apart by view id.
     */
    @OnClick({R.id.bttTrack,R.id.bttCancelBooking,R.id.bttCall,R.id.bttReleaseBooking})

    public void onLocationItemClicked(View view) {

        Debug.info();
        Debug.dumpResourceId(view.getId());

        switch(view.getId()) {
            case R.id.bttTrack:
                // Hands the whole booking record to the presentation controller, not just the id.
                mPresentationController.showTrackingScreenBasedOnBookingRecord(mBookingContent);
                break;
            case R.id.bttCancelBooking:

                // Action2 is the confirming button and Action1 the declining one. Only confirming
                // shows the progress screen and sends the cancellation for mBookingId. The
                // response and failure subscribers below dismiss that progress screen.
                new EVENT_UI_SHOW_DIALOG(R.string.booking_details_cancellation,
                        R.string.booking_details_cancellation_message,
                        R.string.booking_details_cancellation_yes)
                          .setAction2(R.string.booking_details_cancellation_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
                                ServiceAPI.sendBookingCancellationRequest(mBookingId);
                                // The dialog is hidden after the request is sent, so the progress
                                // screen remains the visible wait state.
                                new EVENT_UI_HIDE_DIALOG();
                            }
                        }).setAction2TextColor(R.color.white)
                          .setAction1(R.string.booking_details_cancellation_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new EVENT_UI_HIDE_DIALOG();
                            }
                        }).setAction1TextColor(R.color.black)
                            .setPurpose(CustomDialogFragment.DIALOG_PURPOSE.QUESTION)
                            .build();

                break;
            case R.id.bttCall:
                mPresentationController.callTelephoneNumber(getActivity());
                break;
            case R.id.bttReleaseBooking:
                // Release is sent at once, with no confirmation step; handleBookingRelease shows
                // the notice when the response event arrives.
                ServiceAPI.sendBookingReleaseRequest(mBookingId);
                break;
            default:
                break;
        }


    }

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);
        // Replaces the empty default Bundle with the arguments set by show, which always include a
        // BOOKING_RECORD parcelable.
        mParameters = getArguments();
    }

    // this is where the map fragment is created and attached to this layout
    private void setupMapFragment() {
        Debug.info();
        // The flag is per instance and is never reset, so a recreated view does not add a second
        // map fragment.
        if( !mCreatedChildFragment) {
            mCreatedChildFragment = true;
            // hook the pre draw event so we can get the correct pixel value for the particular phone we are on
            mMainContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // remove the pre draw hook now we have it...
                    mMainContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    // now add the map fragment after build a new param list to configure the map
                    Bundle params = new Bundle(mParameters);
                    // Example: with a 150 px top frame, a 600 px container and mBottomPadding 120,
                    // the map gets top padding 150 and bottom padding 480. The copied Bundle keeps
                    // the booking record from the arguments.
                    params.putInt("MAP_PADDING_TOP", mTopFrame.getHeight());
                    params.putInt("MAP_PADDING_BOTTOM", mMainContainer.getHeight() - mBottomPadding);
                    params.putBoolean("DISABLE_TRACKING",true);
                    // now add the child fragment
                    mTrackingMapViewChildFragment = new TrackingMapViewChildFragment();
                    mTrackingMapViewChildFragment.setArguments(params);
                    // Added through the child fragment manager into location_map, so the map's
                    // lifecycle follows this fragment's.
                    getChildFragmentManager().beginTransaction().add(R.id.location_map, mTrackingMapViewChildFragment).commit();
                    // Returning true lets the current frame draw rather than cancelling it.
                    return true;
                }
            });
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // the booking record passed in the arguments
        mBookingContent = mParameters.getParcelable("BOOKING_RECORD");
        // mBookingContent is non-null here because show rejects a null record before creating the
        // fragment.
        mBookingId = mBookingContent.getBookingId();

        mTxtPaymentType.setText(mBookingContent.getPaymentType());
        mTxtOperator.setText(mBookingContent.getVendorName());

        // From now on, onGlobalLayout re-sends the map padding after every layout pass of the
        // container's view tree.
        mMainContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);


        // Driver and vehicle text is set only when the record has vehicle details; otherwise those
        // views keep their layout defaults.
        if ( mBookingContent.hasVehicleDetails()) {

            mVehicleRegistration = mBookingContent.getVehicleDetails().getVehicleRegistrationNumber();
            mVehicleModel = mBookingContent.getVehicleDetails().getVehicleModel();
            mVehicleMake = mBookingContent.getVehicleDetails().getVehicleMake();

            mTxtDriverName.setText(mBookingContent.getVehicleDetails().getDriverName());
            mTxtVehicleModel.setText(mVehicleModel);
            mTxtVehicleMake.setText(mVehicleMake);

        }

        BookingStatus bookingStatus = mBookingContent.getBookingStatus();

        // Any, NoFare and Stopped are shown like Cancelled. Only Completed shows the bare
        // formatted price; every other handled status goes through getNonCompletedPrice, which
        // adds the pricing method and skips as-directed bookings.
        switch (bookingStatus) {

            case Any:
            case Cancelled:
            case NoFare:
            case Stopped:
                mTxtBookingStatus.setText(BOOKED_STATUS_CANCELED);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_CANCELLED);
                mVehicleCapabilityContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                break;
            case Completed:
                mTxtBookingStatus.setText(BOOKED_STATUS_COMPLETED);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_COMPLETED);
                // The completed message is set and then hidden, so only the status text shows.
                mTxtStatusMessage.setVisibility(View.GONE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                mTxtFareTotal.setText(mBookingContent.getFormattedPrice());
                loadDriverImage();
                break;
            case Confirmed:
            case BookedNotActive:
            case BookedActive:
                // The cancel button is shown for confirmed, booked, dispatched and vehicle-arrived
                // bookings, but not for passenger on board.
                mBttCancelBooking.setVisibility(View.VISIBLE);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_DISPATCH_SHORTLY);
                mTxtBookingStatus.setText(BOOKED_STATUS_ACTIVE);
                mVehicleCapabilityContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                break;
            case Dispatched:
                mBttCancelBooking.setVisibility(View.VISIBLE);
                mTxtStatusMessage.setVisibility(View.GONE);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_DISPATCHED);
                mTxtBookingStatus.setText(BOOKED_STATUS_DISPATCHED);
                mBttTrackBooking.setVisibility(View.VISIBLE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                // show the driver image
                loadDriverImage();
                break;
            case VehicleArrived:
                mBttCancelBooking.setVisibility(View.VISIBLE);
                mTxtStatusMessage.setText(BOOKED_MESSAGE_OUTSIDE);
                mTxtBookingStatus.setText(BOOKED_STATUS_ACTIVE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                // show the driver image
                loadDriverImage();
                break;

            case PassengerOnBoard:
                mBttCancelBooking.setVisibility(View.GONE);
                mTxtBookingStatus.setText(PASSENGER_ON_BOARD);
                mTxtStatusMessage.setVisibility(View.GONE);
                mDriverImageContainer.setVisibility(View.VISIBLE);
                getNonCompletedPrice();
                // show the driver image
                loadDriverImage();
                break;
            default:
                break;
        }

        // Status text is set from the enum for every status, including those not matched by the
        // switch above.
        mTxtStatus.setText(BookingStatus.getStatusAsString(bookingStatus));
        mTxtCurrency.setText(mBookingContent.getCurrency());
        mTxtBookingReference.setText(mBookingContent.getBookingReferenceShort());
        mTxtJobAText.setText(mBookingContent.getFromAddress().getAddressFirstLine());

        // As-directed bookings have no destination, so the second address line is left unchanged.
        if(!mBookingContent.isAsDirected()) {
            mTxtJobBText.setText(mBookingContent.getToAddress().getAddressFirstLine());
        }

        // Safe to call on every view creation; the map is added only once, on the first pre-draw.
        setupMapFragment();

        // display the correct car icon and passenger count
        TranslatedSettings.VehicleSpecifications vehicleSpecifications = getMatchingVehicleSpecification(mBookingContent);
        if ( vehicleSpecifications != null) {
            // The matched specification's position is used as the index into the Settings vehicle
            // icon list.
            loadVehicleIconIntoImageView(vehicleSpecifications.getPosition(), mTaxiCarImage, Utility.Gravity.CENTRE);
            // Concatenating with "" turns the int into text; passing the int alone would make
            // setText treat it as a string resource id.
            mTxtPassengerCount.setText("" + vehicleSpecifications.getPassengerCount());
        } else {
            mVehicleCapabilityContainer.setVisibility(View.GONE);
        }

        // A new view starts with translationY 0, so this first call lowers the panel to its
        // off-screen offset and sets mOffset to match.
        toggleBottomPanel();

        mMainContainer.setOnTouchListener(this);

        mTxtTimeOfJourney.setText(Utility.getFriendlyDate(this.mBookingContent.getLocalPickupDate()));

        //PickupMessage
        if (!Utility.StringIsNullOrEmpty(mBookingContent.getPickupMessage()) && (mBookingContent.getBookingStatus() == BookingStatus.Confirmed || mBookingContent.getBookingStatus() == BookingStatus.BookedActive  || mBookingContent.getBookingStatus() == BookingStatus.BookedNotActive)) {
            // The instructions and release button appear only for confirmed or booked states that
            // have a non-empty pickup message; the button label comes from the translated
            // settings.
            mTxtInstructions.setText(mBookingContent.getPickupMessage());
            mRlInstructions.setVisibility(View.VISIBLE);
            mBttReleaseBooking.setVisibility(View.VISIBLE);
            mBttReleaseBooking.setText(Settings.getInstance().getTranslatedSettings().getReleaseBookingTitle());
        }
        else{
            // Only the instructions row is hidden here; the release button keeps whatever
            // visibility the layout gave it.
            mRlInstructions.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each ACTION_DOWN toggles the panel. Down and move are consumed so the gesture stays with
        // this view, while other actions such as up return false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                toggleBottomPanel();
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }

    /**
     * Runs after each layout pass and re-sends the padding for the current panel offset, so the
     * map follows size changes.
     */
    @Override
    public void onGlobalLayout() {
        // Post the update using specified offset to reduce / increase heights by.
        setMapPadding(mOffset);
    }

    private void setMapPadding(int offset) {
        // Both views are null after unbind, and a late layout callback then skips the update.
        if (mTopFrame != null && mMainContainer != null) {
            int mapPaddingTop = mTopFrame.getBottom();
            // Example: container top 900, offset 300 and a 80 px padding dimension give bottom
            // padding 900 - 300 + 80 = 680. Top padding is the top frame's bottom edge.
            int mapPaddingBottom = (Math.round(mMainContainer.getTop()) - offset) + getResources().getDimensionPixelSize(R.dimen.booking_details_map_padding_bottom);
            // send an update to the map fragment saying the UI has changed in size
            new EVENT_UI_UPDATE_MAP_PADDING(0, mapPaddingTop, 0, mapPaddingBottom);
        }
    }

    /**
     *  Opens/ closes the bottom panel.
     */
    private void toggleBottomPanel() {
        // A positive translation means the panel is lowered, so it animates back to 0; otherwise
        // it is lowered to the off-screen offset.
        if (mMainContainer.getTranslationY() > 0) {
            mMainContainer.animate().translationY(0).setDuration(BOTTOM_PANEL_ANIMATION_DURATION_MS).start();
            // mOffset and the padding are updated at once, while the 250 ms animation is still
            // running, so the map is padded for the panel's final position.
            mOffset = 0;
            setMapPadding(mOffset);
        } else {
            mMainContainer.animate().translationY(getResources().getDimension(R.dimen.booking_details_bottom_panel_offscreen_offset)).setDuration(BOTTOM_PANEL_ANIMATION_DURATION_MS).start();
            // The float dimension is rounded to whole pixels, for example 120.4 to 120, to match
            // the integer padding maths.
            mOffset = Math.round(getResources().getDimension(R.dimen.booking_details_bottom_panel_offscreen_offset));
            setMapPadding(mOffset);
        }
    }

    private void getNonCompletedPrice() {
        // Only display if not an 'as directed' booking.
        if (!mBookingContent.isAsDirected()) {
            // Price and pricing method are joined with one space.
            mTxtFareTotal.setText(mBookingContent.getFormattedPrice() + " " + mBookingContent.getFormattedPricingMethod());
        }
    }

    private void loadDriverImage() {

                    // On success the placeholder is hidden and the bitmap shown; on failure the
                    // placeholder is shown and the image view hidden.
                    Utility.loadDriverImageData(mDriverImage, mBookingId, new Utility.ImageLoadInterface() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            Debug.info();
                            mDriveIconUnknown.setVisibility(View.GONE);
                            mDriverImage.setImageBitmap(bitmap);
                            mDriverImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure() {
                            mDriveIconUnknown.setVisibility(View.VISIBLE);
                            mDriverImage.setVisibility(View.GONE);
                            Debug.info();
                        }
                    });

    }

    private void loadVehicleIconIntoImageView(int vehicleType, final ImageView imageView, Utility.Gravity vehicleIconGravity) {
        List<ImagePreference> icons = Settings.getInstance().getVehicleIcons();
        // The icon is square: the pixel size is used for both width and height after rounding back
        // to an int.
        final float iconSize = getResources().getDimensionPixelSize(R.dimen.booking_details_vehicle_icon_size);
        // now load the image and set it on the view when we have it..
        Utility.LoadImageFromWeb(ApplicationInstance.getContext(), icons.get(vehicleType), Math.round(iconSize), Math.round(iconSize), Color.BLACK, Utility.Gravity.CENTRE, new Utility.ImageLoadInterface() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // On failure the image view keeps whatever image it already had.
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {

            }

        });
    }

    /**
     * Matches by exact, case-sensitive contentEquals, and the loop does not stop at a match, so
     * the last match wins. With no specification name or no match, the first entry is returned, so
     * the result is non-null whenever mVehicleSpecs is non-empty.
     */
    public TranslatedSettings.VehicleSpecifications getMatchingVehicleSpecification(BookingContent bookingContent) {
        TranslatedSettings.VehicleSpecifications retval = null;
        String vehicleSpecification = bookingContent.getVehicleSpecification();
        // try and find a match now....
        if (vehicleSpecification != null) {
            for (TranslatedSettings.VehicleSpecifications vs : mVehicleSpecs) {
                if (vs.getName().contentEquals(vehicleSpecification)) {
                    retval = vs;
                }
            }
        }
        // if drop through lets default to the first entry...
        if (retval == null) {
            retval = mVehicleSpecs.get(0);
        }
        return retval;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onActivityCreated(savedInstanceState);
        // Posted here, after binding, so SCREEN_TITLE already holds the resource string.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }


    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replace plus addToBackStack means back navigation restores the previous screen in
        // fragment_container.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        Debug.info();
        // Pops the back stack directly and returns null, so callers receive no transaction to
        // commit.
        fragmentManager.popBackStack();
        return null;
    }


    public static void show(PresentationController pc, BookingContent bookingContent) {
        // Rejects a null record, because onViewCreated dereferences the record without checking
        // it.
        if(bookingContent==null) {
            throw new IllegalArgumentException("PROBLEM TRYING to start TrackingFragment Without a valid Booking Record");
        }
        Bundle parameterData = new Bundle();
        parameterData.putParcelable("BOOKING_RECORD", bookingContent);

        BookingDetailsFragment fragment = new BookingDetailsFragment();
        // Pass the parameter data to the fragment.
        fragment.setArguments(parameterData);
        pc.showFragment(fragment);
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        // Auto pop is set first. When visible, the controller is switched to manual pop and the
        // back stack is popped; when hidden, only the auto-pop setting changes.
        mPresentationController.setAutoPopBackStack();
        if (isVisible()) {
            Debug.info("im visible....");
            Debug.info("animate away...");
            mPresentationController.setManualPopBackStack();
            mPresentationController.popBackstack();
        } else {
            Debug.info("im not visible...");
        }
    }

    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE bookingCancellation) {
        Debug.info();
        // After a successful cancellation the progress screen is dismissed and the screen is left
        // by the same path as the back key.
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        onBackKeyPressed();
    }


    @Subscribe
    public void handleBookingCancellationFailure(EVENT_BOOKING_CANCELLATION_FAILURE bookingCancellation) {
        Debug.info();
        // On failure only the progress screen is dismissed; the screen stays open and no message
        // is shown here.
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    @Subscribe
    public void handleBookingRelease(EVENT_RELEASE_BOOKING_RESPONSE bookingRelease) {
        // Informs the user of the release response with a dialog whose close action only hides it.
        new EVENT_UI_SHOW_DIALOG(R.string.booking_details_screen_title,
                R.string.booking_details_car_notified,
                R.string.booking_screen_dialogue_ok)
                .setAction2(R.string.booking_screen_dialogue_box_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EVENT_UI_HIDE_DIALOG();
                    }
                }).build();
    }

    boolean mAnimatedIn = false;

}

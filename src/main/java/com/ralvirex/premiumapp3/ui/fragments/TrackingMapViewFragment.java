/*
 * Tracking screen for one booking: a top panel with the driver photo, name and car details, call
 * and cancel buttons, and a map child fragment embedded below. show() passes the booking record as
 * arguments. onViewCreated reads the booking id, adds the map child once after the first layout,
 * loads the driver photo, animates the panel in and shows any cached details. Otto bus events
 * update the details, dismiss the progress screen and clear the cancellation timeout that mHandler
 * holds. User-event messages for this booking either close the screen or reload the photo. While
 * the fragment is paused they are held and replayed in onResume.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_TIMEOUT;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppEventType;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

@InjectLayout(value=R.layout.tracking_screen)
public class TrackingMapViewFragment extends BaseFragment
{
    private static final String FRAGMENT_TAG = TrackingMapViewFragment.class.getSimpleName();
    private static final String SCREEN_NAME = FRAGMENT_TAG.toString();

    // We store this value so we can detect that the child-fragment has been created.
    private static final String CHILD_FRAGMENT_CREATED_STATE = "CHILD_FRAGMENT_CREATED_STATE";

    public final static String MAP_PADDING_BOTTOM = "MAP_PADDING_BOTTOM";

    /**
     * Key under which the child map fragment receives the pixel bottom of mMainContainer as its
     * top padding.
     */
    public final static  String MAP_PADDING_TOP = "MAP_PADDING_TOP";

    // how long user should wait for cancel booking API response:
    private static final int HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_CANCELLATION_MS = 30000;

    /**
     * Message code for the cancellation timeout posted on mHandler.
     */
    private static final int CANCEL_BOOKING_REQUEST_TIMEOUT = 99;

    /**
     * Message code for a car-details request; the message must carry a Bundle holding an int under
     * "BookingId".
     */
    private static final int GET_CAR_DETAILS_REQUEST = 346238;

    public static final String DISABLE_TRACKING = "DISABLE_TRACKING";

	@BindView(R.id.topframe)
    View mTopFrame;

    @BindView(R.id.mainContainer)
    View mMainContainer;

    @BindView(R.id.imgDriverPicture)
    ImageView mDriverImage;

    @BindView(R.id.txtDriverName)
    TextView mTxtDriverName;

    @BindView(R.id.txtDriverIconUnknown)
    CustomTextView mTxtDriverUnknown;

    @BindView(R.id.txtCarReg)
    TextView mTxtCarReg;

    @BindView(R.id.txtCarMake)
    TextView mTxtCarMake;

    @BindView(R.id.txtCarModel)
    TextView mTxtCarModel;

    /**
     * Filled from resources by the generated view binder, not by this class.
     */
    @BindString(R.string.tracking_screen_title)
    String mScreenTitle;

    /**
     * -1 is the "no booking" sentinel; onViewCreated refuses to continue if it is still -1 after
     * reading the arguments.
     */
    private int mBookingId = -1;
    /**
     * Saved in onSaveInstanceState so a recreated fragment does not add a second map child.
     */
    private boolean mCreatedChildFragment = false;
    private boolean mIsPaused = false;
    /**
     * Holds at most one deferred event; a later event that arrives while paused overwrites an
     * earlier one.
     */
    EVENT_UI_USER_EVENT_MESSAGE mUserEventMessage = null;
    private Bundle mParameters = new Bundle();
    private TrackingMapViewChildFragment mTrackingMapViewChildFragment;

    // values of these can be recovered from EVENT_GET_CAR_DETAILS_RESPONSE (or from previously saved values)
    private String driverName = "";
    private String carRegistration = "";
    private String carMake = "";
    private String carModel = "";

	@OnClick(value={R.id.bttCall, R.id.bttCancelBooking})
	public void onLocationItemClicked(View view)
	{
        Debug.info();
        Debug.dumpResourceId(view.getId());

        switch ( view.getId() ) {

        case R.id.bttCall:
            mPresentationController.callTelephoneNumber(getActivity());
            break;

            // Cancelling sends the request, shows the waiting screen and schedules a 30000 ms
            // timeout. The timeout is removed by either cancellation handler or by onDestroy.
            case R.id.bttCancelBooking:

                // send the request:
                ServiceAPI.sendBookingCancellationRequest(mBookingId);

                // put up the progress dialog:
                mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);

                // ensure that user doesn't end up stuck on the waiting screen because there
                // has been no response to the cancellation request:
                mHandler.sendMessageDelayed(Message.obtain(mHandler, CANCEL_BOOKING_REQUEST_TIMEOUT), HOW_LONG_SHOULD_USER_WAIT_BEFORE_GIVING_UP_ON_CANCELLATION_MS);

                break;
        }
        
	}

    /**
     * Created at field initialisation, so it is bound to the Looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case GET_CAR_DETAILS_REQUEST:

                    // request the car details for the booking carried in the message:
                    Bundle bookingIdBundle = (Bundle)msg.obj;
                    // If the bundle has no "BookingId", getInt returns 0 and the request goes out
                    // for booking 0.
                    ServiceAPI.sendGetCarDetails(bookingIdBundle.getInt("BookingId"));
                    break;

                // Reached only if neither cancellation response nor failure arrived within the
                // timeout to remove the message.
                case CANCEL_BOOKING_REQUEST_TIMEOUT:

                    // no answer to the cancellation request in time, take the waiting screen down:
                    mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                    break;
            }

        }
    };

    @Override
    public Object getBusContext() {
        // The fragment itself is the object registered on the bus, so its @Subscribe methods
        // receive events.
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();

        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);

        // The arguments are expected to come from show(), which stores the booking bundle under
        // "TRACKING_RECORD".
        mParameters = getArguments();

        if (savedInstanceState != null && savedInstanceState.containsKey(CHILD_FRAGMENT_CREATED_STATE)) {

            mCreatedChildFragment = savedInstanceState.getBoolean(CHILD_FRAGMENT_CREATED_STATE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Reads the same key that show() used when building the arguments.
        BookingContent trackingRecord = mParameters.getParcelable("TRACKING_RECORD");
        mBookingId = trackingRecord.getBookingId();

        if ( mBookingId == -1 )
            throw new IllegalArgumentException("No Booking ID Present When trying to Start Tracking Fragment!");

        if ( ! mCreatedChildFragment ) {
            // The child map fragment is added only after the first layout pass, because before
            // layout getBottom() returns 0. For example, if the panel's bottom is 420 px, the map
            // receives a top padding of 420.
            mMainContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // Only do this once.
                    mMainContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Clone the booking record which was passed-in, so we can embellish the parameters which
                    // we are going to pass to the TrackingMapViewChildFragment.

                    Bundle newParameters = new Bundle(mParameters);

                    newParameters.putInt(MAP_PADDING_TOP, mMainContainer.getBottom());

                    // we need to embed a child fragment which contains the google map object:

                    mTrackingMapViewChildFragment = new TrackingMapViewChildFragment();
                    mTrackingMapViewChildFragment.setArguments(newParameters);
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(R.id.location_map, mTrackingMapViewChildFragment)
                            .commit();

                    mCreatedChildFragment = true;


                    // Returning true lets this frame draw go ahead.
                    return true;
                }
            });
        }
        // This passes null to refreshDetails so that it re-applies cached values, such as those
        // kept across a view recreation, without waiting for a new response.
        loadDriverImageData(mMainContainer);
        animateIn(mTopFrame);
        refreshDetails(null);
    }
    
    @Override
    public void onStart() {

        Debug.info();
        super.onStart();
    }

	@Override
    public void onResume()
	{
        Debug.info();
        mIsPaused = false;
        // A terminating or dispatch event that arrived while paused is replayed here, and the slot
        // is cleared so it runs only once.
        if ( mUserEventMessage != null ) {
            handleUserEventMessage(mUserEventMessage);
            mUserEventMessage = null;
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Debug.info();
        mIsPaused = true;
        super.onPause();
    }

    @Override
    public void onStop() {

        Debug.info();
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        Debug.info();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        Debug.info();
        // Persists the flag that onCreate restores, so the map child is not added twice.
        outState.putBoolean(CHILD_FRAGMENT_CREATED_STATE, mCreatedChildFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
	public void onDestroy()
    {
        Debug.info();
        super.onDestroy();
        // Removes a pending cancellation timeout so that it cannot fire after the fragment is
        // destroyed.
        mHandler.removeMessages(CANCEL_BOOKING_REQUEST_TIMEOUT);
    }

    private void loadDriverImageData(View view)
    {
        if (view != null)
        {
            Transformation transformation = new CropCircleTransformation();
            
            // The photo address is derived from the booking id as a string.
            String uri = Utility.getCDNUriForDriver(Integer.toString(mBookingId));

            Utility.getPicasso(view.getContext());

            // NO_CACHE skips reading Picasso's network cache, so a reload after BookingDispatched
            // fetches the current photo. The photo is cropped to a circle.
            Picasso.with(view.getContext()).load(uri)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .transform(transformation)
                    .into(mDriverImage, new com.squareup.picasso.Callback()
            {
                @Override
                public void onSuccess()
                {
                    // On success the placeholder icon is hidden and the photo is shown; onError
                    // does the reverse.
                    mTxtDriverUnknown.setVisibility(View.INVISIBLE);
                    mDriverImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError()
                {
                    mTxtDriverUnknown.setVisibility(View.VISIBLE);
                    mDriverImage.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        Debug.info();

        super.onActivityCreated( savedInstanceState );

        new EVENT_SET_ACTION_BAR_TITLE(mScreenTitle);

        // The waiting screen is dismissed by a car-details response or error, or by a car-location
        // event.
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm) {
        // Replaces the main container with this fragment and pushes it onto the back stack under
        // its tag.
        return fm
                .beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm) {

        Debug.info();

        // Pops the back stack immediately and returns null, so callers get no transaction to
        // commit.
        fm.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController, BookingContent trackingRecord)
    {
        if ( trackingRecord == null ) {
            throw new IllegalArgumentException("PROBLEM TRYING to start TrackingFragment Without a valid Booking Record");
        }

        TrackingMapViewFragment fragment = new TrackingMapViewFragment();
        fragment.setArguments( trackingRecord.getBookingIdAsBundle( "TRACKING_RECORD" ));

        presentationController.showFragment(fragment);
    }

    /**
     * With null, only the cached strings are re-applied. A value is shown only if it is non-empty
     * and its view is bound, so an empty value from a later event leaves earlier text showing.
     */
    private void refreshDetails(EVENT_GET_CAR_DETAILS_RESPONSE e) {
        // extract the info we need from the event
        if (e != null) {
            driverName = e.getDriverName();
            carRegistration = e.getCarRegistration();
            carMake = e.getCarMake();
            carModel = e.getCarModel();
        }

        // apply the values to the user-interface controls
        if( (driverName.length()>0) && (mTxtDriverName != null) ) { mTxtDriverName.setText(driverName); mTxtDriverName.setVisibility(View.VISIBLE); }
        if( (carRegistration.length()>0) && (mTxtCarReg != null) ) { mTxtCarReg.setText(carRegistration); mTxtCarReg.setVisibility(View.VISIBLE); }
        if( (carMake.length()>0) && (mTxtCarMake != null) ) { mTxtCarMake.setText(carMake); mTxtCarMake.setVisibility(View.VISIBLE); }
        if( (carModel.length()>0) && (mTxtCarModel != null) ) { mTxtCarModel.setText(carModel); mTxtCarModel.setVisibility(View.VISIBLE); }

    }

    private final static int ANIMATION_DURATION_MS = 500;

    boolean mAnimatedIn = false;

    private void animateIn(View targetViewToAnimateIn)
    {
        Debug.info();

        new AnimationBuilder()
                .with(mTopFrame)
                .animateIn(ANIMATION_DURATION_MS, mTopFrame)
                .perform();
    }

    private void animateAway(View targetViewToAnimateAway)
    {
        Debug.info();

        // When the slide-away ends, the back stack is popped only if the manual-pop flag set in
        // onBackKeyPressed is still set.
        new AnimationBuilder()
                .with(mTopFrame)
                .animateAway(ANIMATION_DURATION_MS, mTopFrame)
                .animateAwayTopListener(
                        new com.ralvirex.premiumapp3.utils.AnimationListener()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation) {

                                Debug.info();

                                // pop the back stack only if a manual pop was requested
                                if ( TrackingMapViewFragment.this.mPresentationController.getManualPopBackStack() )
                                    TrackingMapViewFragment.this.mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                            }
                        })
                .perform();
    }

    @Override
    public void onBackKeyPressed()
    {
        Debug.info();

        // Auto-pop is set first; it is switched to manual pop only when the fragment is visible
        // and will animate away.
        mPresentationController.setAutoPopBackStack();

        if ( isVisible() ) {

            Debug.info("im visible....");

            Debug.info("animate away...");

            mPresentationController.setManualPopBackStack();

            animateAway(mTopFrame);
        } else
            Debug.info("im not visisle...");
    }

    @Subscribe
    public void handleGetCarDetails(EVENT_GET_CAR_DETAILS_RESPONSE e) {
        Debug.info();

        // cache the reference to the most recent event:
        mLastCarDetailsResponse = e;

        refreshDetails(e);

        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    EVENT_GET_CAR_DETAILS_RESPONSE mLastCarDetailsResponse;

    @Subscribe
    public void handleGetCarDetailsError(EVENT_GET_CAR_DETAILS_ERROR event) {
        Debug.info();

        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    @Subscribe
    public void handleGetCarDetailsTimeout(EVENT_GET_CAR_DETAILS_TIMEOUT event) {

        Debug.info();

        // A timeout re-sends the request for the same booking, so each timeout event starts
        // another request.
        ServiceAPI.sendGetCarDetails(mBookingId);
    }

    @Subscribe
    public void handleGetCarLocation(EVENT_GET_CAR_LOCATION event) {
        Debug.info();

        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    @Subscribe
    public void handleBookingCancellation(EVENT_BOOKING_CANCELLATION_RESPONSE e) {
        Debug.info();
        // Cancels the timeout first, so the waiting screen is not dismissed a second time later.
        mHandler.removeMessages(CANCEL_BOOKING_REQUEST_TIMEOUT);
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    @Subscribe
    public void handleBookingCancellationFailure(EVENT_BOOKING_CANCELLATION_FAILURE e) {
        Debug.info();
        mHandler.removeMessages(CANCEL_BOOKING_REQUEST_TIMEOUT);
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
    }

    @Subscribe
    public void handleUserEventMessage(EVENT_UI_USER_EVENT_MESSAGE event) {
        List<AppEvent> appEventsList = event.getEvents();

        for (AppEvent appEvent : appEventsList) {

            AppEventType eventType = appEvent.getEventType();
            int eventBooking = appEvent.getBookingId();

            // Events for other bookings are ignored, as are event types not listed below.
            if (eventBooking == mBookingId)
                switch (eventType) {

                    case NoFare:
                    case BookingCancelled:
                    case BookingCompleted:
                    case PassengerOnBoard:
                    case VehicleArrived:
                    case Stopped:
                        // Any of these states ends tracking, so the screen is closed through the
                        // same path as the back key.
                        if ( mIsPaused ) {
                            // if a terminating event for this booking occurs when we're paused, we should handle the
                            // message as soon as the user clicks-back to the 'TrackingMapViewFragment':
                            mUserEventMessage = event;
                        } else {
                            onBackKeyPressed();
                        }
                        break;

                    // A driver has been assigned, so the photo is reloaded for the current
                    // booking.
                    case BookingDispatched:
                        if ( mIsPaused ) {
                            mUserEventMessage = event;
                        } else {
                            loadDriverImageData(mMainContainer);
                        }
                        break;
                }
        }
    }
}

package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.ralvirex.premiumapp3.utils.Settings;

import java.util.List;

/**
 * This class shows up at the end of a booking. A user can "rate" the journey with five stars on the screen
 * and add comments.
 * <p>
 * When the "Done" button is pressed, the rating, the comments and the ID of the booking are sent using
 * ServiceAPI.sendJourneyRating.
 */
@InjectLayout(R.layout.booking_completed)
public class BookingCompletedFragment extends BaseFragment {

	/**
	 * Holds -1 until onCreate reads the booking id from the "bookingEvent" argument.
	 */
	private int mBookingId = -1;
	private static final String SCREEN_NAME = PresentationController.ScreenSets.BOOKING_CONFIRMATION.toString();
	private static final String FRAGMENT_TAG = BookingCompletedFragment.class.getSimpleName();
	private static final int ANIMATION_DURATION_MS = 300;
	@BindView(R.id.bttFinishBooking)
	public CustomButton bttFinishBooking;
	@BindView(R.id.topBitmap)
	public ImageView mTopScreenSegment;
	@BindView(R.id.bottomBitmap)
	public ImageView mBottomScreenSegment;
	@BindView(R.id.booking_completed_screen)
	public View mBookingCompletedScreen;
	@BindView(R.id.txtPassengerComments)
	public EditText mPassengerComments;
	@BindViews({R.id.ratingText1, R.id.ratingText2, R.id.ratingText3, R.id.ratingText4, R.id.ratingText5 })
	public List<CustomTextView> mRatingText;
	/**
	 * The two star glyphs are resolved once per class load. getStarRating compares text against
	 * mStarFull, so the same string must be used when filling stars.
	 */
	private static String mStarEmpty = ApplicationInstance.getContext().getResources().getString(R.string.iconStarEmpty);
	private static String mStarFull = ApplicationInstance.getContext().getResources().getString(R.string.iconStarFull);
	/**
	 * The index is the star's zero-based position in mRatingText, and the value is the clicked
	 * star's tag. A tag of 2 fills indices 0, 1 and 2 and empties 3 and 4, giving three stars.
	 */
	private static final ButterKnife.Setter<CustomTextView, Integer> RATING = new ButterKnife.Setter<CustomTextView, Integer>() {
		@Override
		public void set(@NonNull CustomTextView view, Integer value, int index) {
			if(index <= value) {
				view.setText(mStarFull);
			}
			else {
				view.setText(mStarEmpty);
			}
		}
	};

	@Override
	public Object getBusContext() {
		return this;
	}

	/**
	 * This counts the filled stars, so it returns 0 to 5. It returns 0 if no star was ever
	 * clicked. Stars fill from the first one, so the count equals the clicked tag plus one.
	 */
	private int getStarRating() {
		int rating = 0;
		
		for(int i = 0 ; i < mRatingText.size() ; i++) {
			if(mRatingText.get(i).getText().toString().contentEquals(mStarFull)) {
				rating++;
			}
		}
		return rating;
	}
	/**
	 * This click handler handles all clicks to the "stars" and the "done" button. 
	 * <p>
	 * Each click on a star will light up the stars up to and including the clicked one
	 * and empty the rest. The users rating is sent together with the
	 * BookingId when the "done" button is pressed.
	 */
	@OnClick({R.id.bttFinishBooking, R.id.ratingText1, R.id.ratingText2, R.id.ratingText3, R.id.ratingText4, R.id.ratingText5})				
	public void onClickHandler(View v) {
		Debug.dumpResourceId(v.getId());
		
		switch (v.getId()) {
		case R.id.bttFinishBooking:
			// send the rating to the backend, send this as "int"
			ServiceAPI.sendJourneyRating(mBookingId, getStarRating(), mPassengerComments.getText().toString());

			// Leaves the screen once the rating has been handed to ServiceAPI.
			mPresentationController.popBackstack();

			break;
		// Only the five star views reach this branch. Their tags hold the zero-based index
		// assigned in onViewCreated.
		default:
			// clicked on a star rating

			ButterKnife.apply(mRatingText, RATING, (Integer) v.getTag());
			
			break;
		}
	}
	
	@Override
	public void onBackKeyPressed() {
		// capture the back press in this screen, animate this going away, on its
		// completion, allow the popbackstack using the mPresentationController
		Debug.info();

		// When the fragment is not visible the back press is ignored here, and no pop happens.
		if (isVisible()) {
			// pop back stack set. From now on the popbackstack done by the controller, the
			// animation for this will complete and post the call for the controller to pop back stack.
			mPresentationController.setManualPopBackStack();

			animateAway(mBookingCompletedScreen);
		}

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		Debug.info();

		super.onCreate(savedInstanceState);

		// The key must match the one used in show(). A fragment built without these arguments
		// cannot get a booking id.
		AppEvent bookingEvent = getArguments().getParcelable("bookingEvent");

		mBookingId = bookingEvent.getBookingId();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		Debug.info();

		// set the action bar title
		new EVENT_SET_ACTION_BAR_TITLE(Settings.getInstance().getAppTitle());
		
		new Bundle(getParameters());

		GradientDrawable shape = (GradientDrawable) bttFinishBooking.getBackground();
		// mutate() gives this button its own drawable state, so the colour change does not reach
		// other views sharing the same background.
		shape.mutate();  
		shape.setColor(Settings.getInstance().getEmphasisBGColour());
		
		// set up the animations
		animateIn(view);
		
		// assign tags to the "ratings" buttons to know how many stars are lit up
		for(int i = 0 ; i < mRatingText.size() ; i++) {
			// Tags run from 0 to 4 in mRatingText order, matching the index passed to the RATING
			// setter.
			mRatingText.get(i).setTag(i);
		}
	}

	public static void show(PresentationController presentationController, AppEvent bookingEvent) {

		Debug.info();

		BaseFragment fragment = new BookingCompletedFragment();

		Bundle args = new Bundle();
		args.putParcelable("bookingEvent", bookingEvent);

		fragment.setArguments(args);

		presentationController.showFragment(fragment);
	}

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager fragman) {

		// Added to the back stack under FRAGMENT_TAG, so a back press or remotePopBackstack can
		// remove it by that tag.
		return fragman.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
	}

	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragman) {

		Debug.info("popping the backstack...");

		// The removal is done through popBackstack here, and null is returned instead of a
		// transaction.
		mPresentationController.popBackstack();

		return null;
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	/**
	 * Slides mBookingCompletedScreen in from the right while fading it in, over
	 * ANIMATION_DURATION_MS (300 ms).
	 */
	private void animateIn(View view) {

		Debug.info();

		// setup animations
		AnimationBuilder builder = new AnimationBuilder();

		builder.with(mBookingCompletedScreen)
		.animateFromRight(ANIMATION_DURATION_MS, mBookingCompletedScreen).withAlpha().perform();
	}

	private void animateAway(View view) {

		Debug.info();

		// setup animations
		AnimationBuilder builder = new AnimationBuilder();

		builder.with(mBookingCompletedScreen)
		.animateToRight(ANIMATION_DURATION_MS, mBookingCompletedScreen).animateAwayTopListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				
				Debug.info();

				// Pops only when the manual flag was set in onBackKeyPressed before the slide-out
				// began.
				if (mPresentationController.getManualPopBackStack()) {
					// pop back stack done by the view controller
					mPresentationController.remotePopBackstack(FRAGMENT_TAG);		
				}
			}

		}).perform();

	}

}

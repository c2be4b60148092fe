/*
 * Shows a 3D Secure card-authentication step for a booking inside a WebView and hands the outcome
 * back to the booking flow. show puts the booking into the fragment arguments, onCreate reads it
 * back, and onViewCreated slides the screen in and loads a pre-auth message page from settings.
 * Pressing continue posts the booking's PaReq and AcsUrl to its 3D Secure post page, and mClient
 * then checks each finished page URL. A URL containing "termurl" slides the screen away and shows
 * an authorisation-failed dialog. A URL containing "ViewBooking" stores the booking as in
 * progress, requests a refresh and posts an event to place the booking.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_AFTER_3D_SECURE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.Settings;

import java.io.UnsupportedEncodingException;

@InjectLayout(R.layout.three_d_secure_screen)
public class ThreeDSecureFragment extends BaseFragment {
    /**
     * Used as the fragment tag and the back-stack name, and passed to remotePopBackstack so the
     * same entry is removed.
     */
    public static final String FRAGMENT_TAG = ThreeDSecureFragment.class.getSimpleName();
    public static final int ANIMATION_DURATION_MS = 300;
    /**
     * Argument key: show writes the booking under it and onCreate reads it back.
     */
    public static final String BOOKING_CONTENT_KEY = "BOOKING_CONTENT";

    @BindString(R.string.three_d_secure_title)
    String SCREEN_TITLE;
    @BindString(R.string.three_d_secure_title)
    String DIALOGUE_TITLE;
    @BindString(R.string.three_d_secure_authorisation_failed_message)
    String AUTHORISATION_FAILED;
    @BindString(R.string.three_d_secure_dialogue_close)
    String DIALOGUE_CLOSE;

    @BindView(R.id.rl3DSecureScreen)
    View mRootView;
    @BindView(R.id.wv3DSecurePage)
    WebView wv3DSecurePage;
    @BindView(R.id.bttContinue)
    CustomButton bttContinue;

    /**
     * Set in onCreate and read by load3DSecurePage and by the success path in mClient.
     */
    private BookingContent mBooking;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments having been set, as show does; getArguments() returns null for a
        // fragment created without them.
        mBooking = getArguments().getParcelable(BOOKING_CONTENT_KEY);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm) {
        // The back-stack entry named FRAGMENT_TAG is what a later popBackStack or
        // remotePopBackstack removes; replace swaps out whatever is in fragment_container.
        return fm.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm) {
        // Removal happens directly by popping the back stack, so there is no transaction for the
        // caller to commit.
        fm.popBackStack();

        return null;
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnClick(R.id.bttContinue)
    public void onContinue_Click(View v) {
        // load3DSecurePage hides the button, so it can be pressed only once while this view
        // exists.
        load3DSecurePage();
    }

    public static void show(PresentationController presentationController, BookingContent booking) {
        final Bundle parameters = new Bundle();
        parameters.putParcelable(BOOKING_CONTENT_KEY, booking);

        final ThreeDSecureFragment fragment = new ThreeDSecureFragment();
        fragment.setArguments(parameters);

        presentationController.showFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);

        // The client is set before loadUrl so that the first page's start and finish callbacks
        // already reach mClient.
        wv3DSecurePage.setWebViewClient(mClient);
        wv3DSecurePage.getSettings().setJavaScriptEnabled(true);
        wv3DSecurePage.getSettings().setBuiltInZoomControls(true);
        wv3DSecurePage.getSettings().setSupportZoom(true);
        wv3DSecurePage.getSettings().setLoadWithOverviewMode(true);

        // The first page shown is the pre-auth message from translated settings; the 3D Secure
        // page is posted only after continue is pressed.
        String url = Settings.getInstance().getTranslatedSettings().getSagePreAuthMessageURL();
        wv3DSecurePage.loadUrl(url);

        animateIn();
    }

    private void load3DSecurePage() {
        bttContinue.setVisibility(View.GONE);

        // Backslashes are stripped from all three values, and PaReq spaces become %2b, the encoded
        // '+'. For example, ab\c d becomes abc%2bd.
        String pa_req = mBooking.getThreeDSecureResult().getPaReq().replace("\\", "").replace(" ", "%2b");
        String acs_url = Uri.encode(mBooking.getThreeDSecureResult().getAcsUrl().replace("\\", ""));
        String three_d_secure_url = mBooking.getThreeDSecureResult().getThreeDSecurePostPage().replace("\\", "");

        // Only PaReq gets the space handling. AcsUrl, minus backslashes, is percent-encoded so its
        // own '&' and '=' stay inside the value.
        String body = String.format("PaReq=%s&AcsUrl=%s", pa_req, acs_url);

        try {
            byte[] data = body.getBytes("UTF-8");
            // The WebView navigates to the post page with this body as POST data, and the pages
            // that follow are handled by mClient.
            wv3DSecurePage.postUrl(three_d_secure_url, data);
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported
        }
    }

    private void animateIn() {
        Debug.info();

        // The root starts hidden, then the builder slides it in from the right with a fade over
        // ANIMATION_DURATION_MS.
        mRootView.setVisibility(View.INVISIBLE);
        new AnimationBuilder()
                .with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .perform();
    }

    /**
     * onFinish runs when the slide-out to the right with fade has ended.
     */
    private void animateAway(AnimationListener onFinish) {
        new AnimationBuilder()
                .with(mRootView)
                .animateToRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .animateAwayTopListener(onFinish)
                .perform();
    }

    private void animateAway() {
        animateAway(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The pop waits until the animation ends, so the slide-out stays visible.
                mPresentationController.remotePopBackstack(FRAGMENT_TAG);
            }
        });
    }

    @Override
    public void onBackKeyPressed() {
        // Back presses while the fragment is not visible are ignored here.
        if(isVisible()) {
            // Called before animating, as in both page-finished paths, because the pop itself only
            // happens in the animation callback.
            mPresentationController.setManualPopBackStack();

            animateAway();
        }
    }

    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Every page load shows the waiting screen, including the first pre-auth page;
            // onPageFinished dismisses it.
            mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

            // This is a case-sensitive substring test on the whole URL. A URL containing both
            // "termurl" and "ViewBooking" runs both branches.
            if (url.contains("termurl")) {

                mPresentationController.setManualPopBackStack();
                animateAway(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        mPresentationController.remotePopBackstack(FRAGMENT_TAG);

                        // The dialog takes resource ids directly rather than the bound string
                        // fields, and its close action only hides the dialog.
                        new EVENT_UI_SHOW_DIALOG(R.string.three_d_secure_dialogue_title,
                                R.string.three_d_secure_authorisation_failed_message,
                                R.string.three_d_secure_dialogue_close)
                                .setAction2(R.string.three_d_secure_dialogue_close, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new EVENT_UI_HIDE_DIALOG();
                                    }
                                })
                                .build();
                    }
                });
            }

            if (url.contains("ViewBooking")) {
                // The WebView is hidden at once, before the 300 ms slide-out starts.
                wv3DSecurePage.setVisibility(View.INVISIBLE);

                mPresentationController.setManualPopBackStack();
                animateAway(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The booking is stored as in progress first. The fragment is then popped,
                        // a refresh is requested by booking id, and the place-booking event is
                        // created with the booking.
                        LocationClient.getInstance().setInProgressBooking(mBooking);

                        mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                        ServiceAPI.sendRefreshBooking(mBooking.getBookingId());
                        new EVENT_PLACE_BOOKING_AFTER_3D_SECURE(mBooking);
                    }
                });
            }
        }
    };
}

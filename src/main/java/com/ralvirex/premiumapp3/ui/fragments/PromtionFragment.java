/*
 * Shows a screen where the user types a promotion code and saves it with either the keyboard's
 * done action or the save button. Both paths go through saveCode, which builds an
 * EVENT_UI_PROMOTION_CODE_AVAILABLE from the field's text and then closes the screen. Closing only
 * starts while the fragment is visible. It marks the presentation controller for a manual
 * back-stack pop and slides the panel off to the right. When that animation ends, it hides the
 * keyboard and pops the entry stored under FRAGMENT_TAG. show creates the fragment with an
 * argument that pre-fills the code field.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_PROMOTION_CODE_AVAILABLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.AnimationListener;

@InjectLayout(R.layout.promotions_screen)
public class PromtionFragment extends BaseFragment {

    /**
     * Used as both the back-stack entry name and the fragment tag, so the pop by name in
     * animateAway finds the entry added in getFragmentTransaction.
     */
    private static final String FRAGMENT_TAG = PromtionFragment.class.getSimpleName();
    private static final String SCREEN_NAME = PresentationController.ScreenSets.PROMOTION_CODE_SCREEN.toString();
    private static final int ANIMATION_DURATION_MS = 300;
    @BindView(R.id.promotionCodeScreen)
    public View mPromotionCodesScreen;
    @BindView(R.id.topBitmap)
    public ImageView mTopScreenSegment;
    @BindView(R.id.bottomBitmap)
    public ImageView mBottomScreenSegment;
    @BindView(R.id.txtPromotionCode)
    public EditText mPromotionCode;

    @BindView(R.id.bttSavePromotion)
    public CustomButton mButton;
    @BindString(R.string.promotion_screen_title)
    public String SCREEN_TITLE;
    /**
     * Looked up once when the fragment object is constructed, from the application context, so it
     * does not depend on the fragment being attached.
     */
    private InputMethodManager mImm = (InputMethodManager) ApplicationInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    boolean backkeypressed = false;

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnEditorAction(R.id.txtPromotionCode)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.txtPromotionCode:
                // Mask test against IME_ACTION_DONE (6): 6 & 6 == 6 saves, while IME_ACTION_GO (2)
                // gives 2 & 6 == 2 and is ignored.
                if ((actionId & EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE) {
                    saveCode();
                }
                break;
        }
        // Returning false leaves the action unconsumed, so the editor's own handling still runs
        // after the save.
        return false;
    }

    @OnClick(R.id.bttSavePromotion)
    public void onClickHandler(View view) {
        Debug.info();
        Debug.dumpResourceId(view.getId());
        switch (view.getId()) {
            case R.id.bttSavePromotion:
                saveCode();
                break;
        }
    }

    public void saveCode() {
        // The event is built from the text while the view still exists, before the close animation
        // starts; nothing here keeps a reference to it.
        new EVENT_UI_PROMOTION_CODE_AVAILABLE(mPromotionCode.getText().toString());
        performFragmentCloseDown();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);

        // onActivityCreated runs after onViewCreated, so this is a second, delayed keyboard
        // request that follows the immediate showSoftInput call.
        mPresentationController.showKeyboard(mPromotionCode, 1500);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        animateIn();
        // Focus comes first because an implicit soft-input request applies to the focused view.
        mPromotionCode.requestFocus();
        mImm.showSoftInput(mPromotionCode, InputMethodManager.SHOW_IMPLICIT);

        if (mParameters.containsKey("loyaltyCardNumber")) {
            String loyaltyCardNumber = mParameters.getString("loyaltyCardNumber", "");
            mPromotionCode.setText(loyaltyCardNumber);
            // Puts the cursor after the pre-filled text, so typing appends to it rather than
            // inserting at the start.
            mPromotionCode.setSelection(mPromotionCode.length());
        }
    }

    private void animateIn() {
        Debug.info();
        new AnimationBuilder().with(mPromotionCodesScreen).animateFromRight(ANIMATION_DURATION_MS, mPromotionCodesScreen).withAlpha().perform();
    }

    /**
     * The pop only happens in the end listener, so the fragment stays in place until the slide-out
     * has finished.
     */
    private void animateAway() {
        Debug.info();
        new AnimationBuilder().with(mPromotionCodesScreen)
                .animateToRight(ANIMATION_DURATION_MS, mPromotionCodesScreen).withAlpha()
                .animateAwayTopListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Debug.info();
                        Debug.info("C");
                        mPresentationController.hideKeyboard(mPromotionCode);
                        mPresentationController.dumpBackstack();
                        mPresentationController.setBackstackChangeListener();
                        mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                    }
                })
                .perform();
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    public void performFragmentCloseDown() {
        // A close is only started while the fragment is visible, so a back press on a fragment
        // that is not shown starts no animation and no pop.
        if(isVisible()) {
            // Set before the animation starts, ahead of the remotePopBackstack call that runs when
            // it ends.
            mPresentationController.setManualPopBackStack();
            animateAway();
        }
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        backkeypressed = true;
        performFragmentCloseDown();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm) {
        return fm.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm) {
        Debug.info();
        Debug.info("setting pop normal");
        // Pops the top entry directly and returns null, so the caller has no transaction to
        // commit.
        fm.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController, String loyaltyCardNumber) {
        PromtionFragment promtionFragment = new PromtionFragment();
        // Sized for the single entry it holds.
        Bundle bundle = new Bundle(1);
        bundle.putString("loyaltyCardNumber", loyaltyCardNumber);
        promtionFragment.setArguments(bundle);
        presentationController.showFragment(promtionFragment);
    }
}

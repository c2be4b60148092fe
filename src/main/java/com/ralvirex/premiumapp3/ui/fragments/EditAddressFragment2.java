package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_BACK_BUTTON_PRESSED;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.Utility;

@InjectLayout(R.layout.edit_address_screen2)
public class EditAddressFragment2 extends BaseFragment
{
    /**
     * Argument key; show writes the Address under it and onCreate reads it back.
     */
    private static final String     CURRENT_ADDRESS             = "CURRENT_ADDRESS";
    private static final String     CURRENT_ADDRESS_LINE        = "CURRENT_ADDRESS_LINE";
    /**
     * Delay handed to showKeyboard in onActivityCreated.
     */
    private static final int        SHOW_KEYBOARD_AFTER_DELAY   = 1000;
    private static final String     FRAGMENT_TAG                = EditAddressFragment2.class.getSimpleName();
    /**
     * Back stack entry name; getFragmentTransaction adds under it and
     * getFragmentRemovalTransaction pops by it, so both must use the same value.
     */
    private static final String     SCREEN_NAME                 = PresentationController.ScreenSets.EDIT_ADDRESS_SCREEN.toString();
    /**
     * Duration for both the fade-in in animateIn and the fade-out in animateAway.
     */
    private static final int        ANIMATION_DURATION_MS       = 300;

    private String                  mCurrentAddressLine;
    private Address                 mDestinationAddress;
    private Address                 mCurrentAddress;




    /**
     * Callback that animateAway runs at the start of the fade-out, only when the screen was
     * started via OTHER.
     */
    private interface START_METHOD
    {
        void start();
    }

    @BindView(R.id.txtPickupAddress)
    public CustomAutoCompleteTextView  txtPickupAddress;

    @BindView(R.id.bttRightEmbeddedIconButton)
    public CustomButton                mBttButtonClear;

    @BindView(R.id.bttPickupButton)
    public CustomButton                mPickupButton;

    @BindView(R.id.edit_address)
    public View                 mEditAddressFrame;

    @BindView(R.id.pickupButtonLayout)
    public  View                vPickupButton;



    /**
     * One handler for three views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.txtPickupAddress, R.id.bttRightEmbeddedIconButton, R.id.bttPickupButton})
    public void mainClickListenerHandler(View view)
    {
        switch (view.getId())
        {
            case R.id.bttPickupButton:

                    Debug.info("pickupbutton clicked!!!");
                    mPresentationController.popToRootFragment();
                    mCurrentAddress.setAddressLine(0, txtPickupAddress.getText().toString().trim());
                    break;
            case R.id.bttRightEmbeddedIconButton:
                clearTextView();
                break;
            // A click on the left icon is handled like the back key.
            case R.id.bttLeftEmbeddedIconButton:
                onBackKeyPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState)
    {
        super.onCreate(onSavedInstanceState);
        // Requires a CURRENT_ADDRESS entry, as show supplies; otherwise getParcelable returns null
        // and the next line throws a NullPointerException.
        mCurrentAddress = getArguments().getParcelable(CURRENT_ADDRESS);
        mCurrentAddressLine = mCurrentAddress.getAddressLine(0);
    }

    private TextView.OnEditorActionListener txtPickupAddressOnEditHandler = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Only the Done action is handled; returning false for every action leaves the event
            // unconsumed, so the default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                String currentPickupAddressText = txtPickupAddress.getText().toString();
                // keep only the part before the first comma as the address line
                String[] areaAndCity = currentPickupAddressText.split(",\\s?");

                mCurrentAddress.setAddressLine(0, areaAndCity[0].trim());
                new EVENT_ADDRESS_AVAILABLE(mCurrentAddress, true, LocationAddress.TARGET_ADDRESS_TYPE.PICKUP_ADDRESS);
                onBackKeyPressed();
            }
            return false;
        }
    };

    private void clearTextView()
    {
        txtPickupAddress.setText("");
    }

    /**
     * The nested posts delay the fade by two trips through the view's message queue; the view
     * passed in serves only as that queue, and the animation always targets vPickupButton.
     */
    private void animateIn(final View view)
    {
        Debug.info();

        view.post(new Runnable() {
            @Override
            public void run() {
                view.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new AnimationBuilder().with(vPickupButton).
                                fadeIn(ANIMATION_DURATION_MS, vPickupButton).
                                animateInTopListener(new AnimationListener()
                                {
                                    @Override
                                    public void onAnimationStart(Animator animation)
                                    {
                                        // Made visible as the fade starts, so the fade-in can be
                                        // seen at all.
                                        vPickupButton.setVisibility(View.VISIBLE);
                                    }
                                }).
                                withAlpha().perform();

                        Debug.info("trying to animate in from top....");
                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        Debug.info();
        txtPickupAddress.requestFocus();
        txtPickupAddress.setText(mCurrentAddressLine);
        // Cursor starts at position 0; for a line with digits it is replaced below by a selection
        // built from the digit positions.
        txtPickupAddress.setSelection(0);
        txtPickupAddress.setBackKeyListener(this);
        txtPickupAddress.setOnEditorActionListener(txtPickupAddressOnEditHandler);
        if (Utility.containsDigit(mCurrentAddressLine))
        {
            txtPickupAddress.setSelection(Utility.findFirstAndLastDigit(mCurrentAddressLine));
        }
        else
        {
            //add a space at the beginning
            if (!Utility.containsSpaceAsFirstCharacter(txtPickupAddress))
            {
                // When the line has no digit, a leading space is added unless the field already
                // starts with one.
                txtPickupAddress.setText(Utility.addSpaceAsFirstCharacter(txtPickupAddress));
            }
        }

        // The frame is shown before the delayed fade-in of the pickup button begins.
        mEditAddressFrame.setVisibility(View.VISIBLE);
        animateIn(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The keyboard is requested here with a delay, after the view setup in onViewCreated.
        mPresentationController.showKeyboard(txtPickupAddress, SHOW_KEYBOARD_AFTER_DELAY);
    }

    /**
     * startMethod may be null unless startedVia is OTHER, because only that case calls it; the
     * back-key path passes null for this reason.
     */
    private void animateAway(final BaseFragment.STARTED_VIA startedVia, final START_METHOD startMethod)
    {
        new AnimationBuilder().with(vPickupButton)
                .fadeOut(ANIMATION_DURATION_MS, vPickupButton)
                .animateInTopListener(new AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        vPickupButton.setVisibility(View.INVISIBLE);
                        if (startedVia == BaseFragment.STARTED_VIA.OTHER)
                        {
                            startMethod.start();
                        }

                        if (mPresentationController.getManualPopBackStack())
                        {
                            // Removes this fragment by tag only when the controller reports manual
                            // back stack popping.
                            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                        }
                    }
                }).withAlpha().perform();
    }



    @Override
    public void onBackKeyPressed()
    {
        Debug.info();
        // Does nothing while the fragment is not visible, so no event is posted and no fade runs
        // after the screen is gone.
        if (isVisible())
        {
            mBus.post(new EVENT_BACK_BUTTON_PRESSED());
            animateAway(BaseFragment.STARTED_VIA.STARTED_VIA_BACKBUTTON, null);
            mPresentationController.hideKeyboard(txtPickupAddress);
        }
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm)
    {
        // Uses add rather than replace, so the fragment beneath stays in the container under this
        // screen.
        return fm.beginTransaction()
                .addToBackStack(SCREEN_NAME)
                .add(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm)
    {
        // Pops every entry down to and including the SCREEN_NAME entry, and returns null so the
        // caller has no transaction to commit.
        fm.popBackStack(SCREEN_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return null;
    }


    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    /**
     * Puts the Address into a one-entry argument bundle for onCreate to read, then lets the
     * controller show the fragment.
     */
    public static void show(PresentationController presentationController, Address currentAddress)
    {
        Fragment fragment = new EditAddressFragment2();
        Bundle args = new Bundle(1);
        args.putParcelable(CURRENT_ADDRESS, currentAddress);

        fragment.setArguments(args);
        presentationController.showFragment(fragment);
    }


    @Override
    public void onDestroyView()
    {
        Debug.info();
        if (txtPickupAddress != null)
        {
        }
        // Hides the keyboard for the field while the view is being torn down.
        mPresentationController.hideKeyboard(txtPickupAddress);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Debug.info();
    }

}

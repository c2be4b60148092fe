/*
 * Login screen that collects an email address and a password, keeps the sign-in button enabled
 * only while both are non-empty, and sends the login request with the password as an MD5 hash. The
 * email field autocompletes from accounts given by Utility.getEmailAccounts, and next, send or
 * done in the password field clicks sign-in when it is enabled. The outcome arrives later as an
 * EVENT_LOGIN_RESPONSE on the bus. Success pops every fragment and records the user in
 * Crashlytics; failure shows an error dialog. A static flag stops show from adding a second
 * instance until the current one is destroyed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.AutoCompleteAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.squareup.otto.Subscribe;

/**
 * The class is also its own TextWatcher on the email field, used only to switch the field's
 * typeface; mTextWatcher is the separate watcher that gates the sign-in button.
 */
@InjectLayout(R.layout.login)
public class LoginFragment extends BaseFragment implements TextWatcher {

    private static final String FRAGMENT_TAG = LoginFragment.class.getSimpleName();
    private static final int MAX_NUMBER_OF_ALLOWED_EMAIL_ACCOUNTS = 3;
    /**
     * Static, so it is shared by all instances: show sets it and onDestroy clears it, and while it
     * is true show adds nothing.
     */
    private static boolean mFragmentShown = false;
    @BindView(R.id.cityImage)
    public ImageView imgCityImage;
    @BindView(R.id.bttSignInButton)
    public CustomButton mBttSignInButton;
    @BindView(R.id.txtEmailAddress)
    public CustomAutoCompleteTextView mTxtEmailAddress;
    @BindView(R.id.txtForgottenPassword)
    public CustomButton mTxtForgottonPassword;
    @BindView(R.id.txtPassword)
    public EditText mTxtPassword;
    @BindView(R.id.loginScreen)
    public View mCustomRelativeLayout;
    /**
     * Attached to both the email and password fields, so an edit in either rechecks both lengths;
     * for example, typing a password while the email is still empty keeps the button disabled.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            if (mTxtEmailAddress.getText().length() != 0 && mTxtPassword.getText().length() != 0) {
                Debug.info("sign button enabled ");
                removeBlockSignInAction();
            } else {
                Debug.info("sign in button disabled");
                performBlockSignInAction();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    /**
     * Only next, send and done are acted on. If the button is disabled, false is returned so the
     * editor's default handling still runs; true is returned only after a click was performed.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean result = false;

            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only done hides the keyboard before the click; next and send leave it shown.
                    mPresentationController.hideKeyboard(textView);
                }

                if (mBttSignInButton.isEnabled()) {
                    mBttSignInButton.performClick();
                    result = true;
                }
            }

            return result;
        }
    };

    // Constructor
    public LoginFragment() {
    }

    /**
     * The flag is set only after showFragment returns, so if showFragment throws, the flag stays
     * false and a later show can try again.
     */
    public static void show(PresentationController presentationController) {
        if (!mFragmentShown) {
            LoginFragment fragment = new LoginFragment();
            presentationController.showFragment(fragment);
            mFragmentShown = true;
        }
    }

    // butter knife listeners
    @OnClick({R.id.bttSignInButton, R.id.txtForgottenPassword})
    public void onClickHandler(View view) {
        Debug.dumpResourceId(view.getId());

        switch (view.getId()) {
            case R.id.txtForgottenPassword:
                // The dialog appears in both cases, with its text depending on whether an email is
                // filled in, but the reset email is requested only when the field is non-empty.
                presentForgottonPasswordDialog();
                if (!mTxtEmailAddress.getText().toString().isEmpty()) {
                    ServiceAPI.sendPasswordEmail(mTxtEmailAddress.getText().toString());
                }
                break;
            case R.id.bttSignInButton:
                // The password is sent as the hash returned by Utility.getMD5String; the server's
                // answer comes back through handleLoginEvent, not as a return value.
                ServiceAPI.sendLoginRequest(mTxtEmailAddress.getText().toString(), Utility.getMD5String(mTxtPassword.getText().toString()));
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
    public void onBackKeyPressed() {
        Debug.info();
        // The event object is not kept, so any hiding it causes must come from its constructor;
        // the dialog close handlers below use the same pattern.
        new EVENT_UI_HIDE_DIALOG();
    }

    private void presentForgottonPasswordDialog() {
        // Posting to a Handler on this thread's looper defers building the dialog until the
        // current click handling has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                Debug.info();

                int stringResouceId = R.string.event_info_dialog_subtext_forgotten_password;

                // An empty email swaps only the subtext to the no-email message; the title and
                // ok-button texts stay the same.
                if (mTxtEmailAddress.getText().toString().isEmpty()) {
                    stringResouceId = R.string.event_info_dialog_subtext_no_email_specified;
                }
                EVENT_UI_SHOW_DIALOG showDialog = new EVENT_UI_SHOW_DIALOG(R.string.event_info_dialog_maintext_forgotten_password,
                        stringResouceId,
                        R.string.event_info_dialog_ok_button_text
                ).setAction1TextColor(Color.BLACK)
                        .setAction1(R.string.event_close, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Debug.info();
                                new EVENT_UI_HIDE_DIALOG();
                            }
                        });
                showDialog.build();

            }
        });


    }

    /**
     * The button's enabled state is the shared flag: mTextWatcher writes it, and the editor action
     * listener reads it before clicking.
     */
    private void performBlockSignInAction() {
        mBttSignInButton.setEnabled(false);
    }

    private void removeBlockSignInAction() {
        mBttSignInButton.setEnabled(true);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        // set the city Image property
        imgCityImage.setImageAlpha(50);

        // Posting to the view waits until layout has run, so the measured width and height passed
        // to the image loader are real sizes rather than zero.
        view.post(new Runnable() {
            @Override
            public void run() {

                int width = mCustomRelativeLayout.getMeasuredWidth();
                int height = mCustomRelativeLayout.getMeasuredHeight();

                Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getPrimaryBGImage(),
                        Settings.getInstance().getEmphasisBGColour(),
                        width,
                        height,
                        imgCityImage, Utility.Gravity.BOTTOMCENTRE);

            }
        });

        // set the autocomplete account
        mTxtEmailAddress.setThreshold(1);
        // The fragment itself watches the email field only for its typeface; mTextWatcher is added
        // to the same field below for the button state.
        mTxtEmailAddress.addTextChangedListener(this);
        // Suggestions come from at most MAX_NUMBER_OF_ALLOWED_EMAIL_ACCOUNTS requested accounts,
        // and the threshold of 1 set above makes them appear after one typed character.
        mTxtEmailAddress.setAdapter(new AutoCompleteAdapter(Utility.getEmailAccounts(MAX_NUMBER_OF_ALLOWED_EMAIL_ACCOUNTS)));
        mTxtEmailAddress.addTextChangedListener(mTextWatcher);

        // set up the listener for clicking teh enter button
        mTxtPassword.setOnEditorActionListener(mEditorActionListener);
        // The password field gets only the button watcher, so its typeface never changes.
        mTxtPassword.addTextChangedListener(mTextWatcher);

    }

    @Override
    public void onDestroy() {
        Debug.info();
        // Clearing the static flag here is what lets a later show create a new login screen.
        mFragmentShown = false;
        super.onDestroy();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fManager) {

        // Replaces whatever is in fragment_container and records the change on the back stack
        // under FRAGMENT_TAG, so popping the stack returns to the previous fragment.
        return fManager.beginTransaction()
                .addToBackStack(LoginFragment.FRAGMENT_TAG)
                .setCustomAnimations(R.anim.fade_in2, R.anim.fade_out2, R.anim.fade_in2, R.anim.fade_out2)
                .replace(R.id.fragment_container, this, LoginFragment.FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fManager) {
        // Removal pops the back stack at once and hands back no transaction, so callers have
        // nothing to commit.
        fManager.popBackStack();
        return null;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        Debug.info();
        // Bold while the field is empty and normal as soon as it holds at least one character.
        if (cs.toString().length() > 0) {
            mTxtEmailAddress.setTypeface(null, Typeface.NORMAL);
        } else {
            mTxtEmailAddress.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Subscribe
    public void handleLoginEvent(EVENT_LOGIN_RESPONSE response) {

        Debug.info("Login status was : " + response.getLoginStatus());

        // Every status other than LOGIN_SUCCESSFUL takes the failure branch and shows the
        // incorrect-credentials dialog.
        if (response.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL) {

            Utility.hideKeyboard(getView());
            ServiceAPI.sendUIStateRequest();

            // hide the login dialog
            new EVENT_UI_HIDE_DIALOG();

            // pop all of the fragments of which this one login one is built upon
            mPresentationController.popAllFragments();

            // The profile's full name, user name and numeric user id are attached to later
            // Crashlytics reports.
            Crashlytics.setUserName(response.getUserProfile().getFullName());
            Crashlytics.setUserEmail(response.getUserProfile().getUserName());
            Crashlytics.setUserIdentifier(String.valueOf(response.getUserProfile().getUserId()));

            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("SIGN_IN")
                    .putSuccess(true));

        } else {

            Debug.info("setting up post delayed...");

            // Both the failed-login Answers event and the error dialog are posted, so they run
            // after this subscriber has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    Debug.info();

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("SIGN_IN")
                            .putSuccess(false));

                    EVENT_UI_SHOW_DIALOG showDialog = new EVENT_UI_SHOW_DIALOG(R.string.event_error_dialog_maintext_login_credentials_incorrect,
                            R.string.event_error_dialog_subtext_login_credentials_incorrect,
                            R.string.event_error_dialog_ok_button_text
                    ).setAction1TextColor(Color.BLACK)
                            .setAction1(R.string.event_close, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Debug.info();
                                    new EVENT_UI_HIDE_DIALOG();
                                }
                            });
                    showDialog.build();

                }
            });
        }
    }

}

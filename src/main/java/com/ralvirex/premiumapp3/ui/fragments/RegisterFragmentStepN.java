/*
 * Runs one screen of a multi-step registration flow. The layout id comes from the fragment's
 * parameters, so one class serves every step, and only the views present in that layout are bound
 * and wired. onViewCreated fills the area code spinner, links the terms text, and sets a bit in
 * mValidationFlags for each empty or invalid field; text watchers then keep those bits current.
 * onClickHandler is reached from buttons, the spinner and keyboard actions. It either shows a
 * dialog listing the set bits, or copies field values into mParameters and creates a navigation
 * event carrying that bundle. Two Otto subscribers react to permission requests and to the
 * code-not-received event.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.Optional;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_NAVIGATION_EVENT;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.Register;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.ui.adapters.AreaCodesAdapter;
import com.ralvirex.premiumapp3.ui.adapters.AutoCompleteAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.Map;

public class RegisterFragmentStepN extends BaseChildFragment {
    // Inflates the layout given by the REQUESTED_VIEW parameter and handles the registration step shown in it
    public static final String REQUESTED_VIEW_PARAMETER = "REQUESTED_VIEW";

    /**
     * Each view field stays null when the current step's layout lacks its id, so code touching one
     * mostly checks it for null first.
     */
    @Nullable
    @BindView(R.id.bttPrevious)
    Button mBttPreviousButton;

    @Nullable
    @BindView(R.id.bttNext)
    Button mBttNextButton;

    @Nullable
    @BindView(R.id.bttCodeNotReceived)
    Button mBttCodeNotReceivedButton;

    @Nullable
    @BindView(R.id.bttConfirm)
    Button mBttConfirmButton;

    @Nullable
    @BindView(R.id.txtEmailAddress)
    CustomAutoCompleteTextView mTxtEmailAddress;

    @Nullable
    @BindView(R.id.spnAreaCode)
    Spinner mSpnAreaCode;

    @Nullable
    @BindView(R.id.txtFirstName)
    EditText mTxtFirstName;

    @Nullable
    @BindView(R.id.txtLastName)
    EditText mTxtLastName;

    @Nullable
    @BindView(R.id.txtPassword)
    EditText mTxtPassword;

    @Nullable
    @BindView(R.id.bttTelephoneNumberLeftEmbeddedIconButton)
    CustomButton mBttTelephoneIcon;

    @Nullable
    @BindView(R.id.txtTelephoneNumber)
    CustomAutoCompleteTextView mTxtTelephoneNumber;

    @Nullable
    @BindView(R.id.txtConfirmationCode)
    CustomAutoCompleteTextView mTxtConfirmationCode;

    @Nullable
    @BindView(R.id.txtConfirmationCodePreamble)
    CustomTextView mTxtConfirmationCodePreamble;

    @Nullable
    @BindView(R.id.lblTerms)
    TextView mLblTerms;

    /**
     * There is one bit per field, so failures combine. For example, an empty first name plus an
     * empty password gives 0x0001 | 0x0008 = 0x0009, and the Next handler then lists both
     * messages.
     */
    private static final int INVALID_FIRST_NAME = 0x0001;
    private static final int INVALID_LAST_NAME = 0x0002;
    private static final int INVALID_EMAIL = 0x0004;
    private static final int INVALID_PASSWORD = 0x0008;
    private static final int INVALID_TELEPHONE = 0x0010;

    /**
     * Passed to Utility.getEmailAccounts when the email autocomplete suggestions are built.
     */
    private static final int MAX_NUMBER_OF_ALLOWED_EMAIL_ACCOUNTS = 5;

    /**
     * Root of the inflated layout, kept so the Next handler can hide the keyboard from it.
     */
    View mRootView;

    private String mAreaCode;
    /**
     * Stays -1 until onCreate reads the real layout id; onCreateView inflates whatever value is
     * here.
     */
    private int mRequestedViewLayout = -1;
    /**
     * Zero means every field present on this screen passed its check; any set bit stops Next from
     * navigating.
     */
    private int mValidationFlags = 0;

    // holds parameters that are collected on this screen when navigating back and forth
    // between register screens
    private Bundle mParameters = new Bundle();

    /**
     * Set from the "email" argument in onCreate and overwritten by addToParameters; the
     * confirmation preamble text is built from it.
     */
    private String emailAddress = null;

    /**
     * Buttons and the area code spinner all route here. A spinner selection passes the spinner
     * itself; the chosen area code is read from it when Next is pressed.
     */
    @OnClick({R.id.bttPrevious, R.id.bttNext, R.id.bttTelephoneNumberLeftEmbeddedIconButton, R.id.bttCodeNotReceived, R.id.bttConfirm})
    @OnItemSelected(R.id.spnAreaCode)
    @Optional
    public void onClickHandler(final View view) {
        // A null view has no id to switch on, so it is ignored.
        if (view == null) return;

        Debug.dumpResourceId(view.getId());

        // Ids with no case here, such as the area code spinner's, end after the debug dump.
        switch (view.getId()) {
            case R.id.bttPrevious: {
                // Previous sends mParameters as last filled and does not call addToParameters
                // first.
                new EVENT_REGISTER_NAVIGATION_EVENT(EVENT_REGISTER_NAVIGATION_EVENT.NAVIGATION_EVENT.PREVIOUS_DIRECTION, mParameters);
                break;
            }
            case R.id.bttNext: {

                // If there is something wrong in entered data, display an error listing the invalid fields
                if (mValidationFlags != 0) {
                    // One localized line is collected per set bit, in the fixed order first name,
                    // last name, email, password, telephone. newLine stays empty until the first
                    // message, so the text never starts with a break. For example, flags 0x0014
                    // give the email line, a newline, then the telephone line.
                    final StringBuilder error = new StringBuilder();
                    String newLine = "";

                    if ((mValidationFlags & INVALID_FIRST_NAME) != 0) {
                        error.append(getString(R.string.registration_invalid_first_name));
                        newLine = "\n";

                    }

                    if ((mValidationFlags & INVALID_LAST_NAME) != 0) {
                        // when error is already there then append new line
                        error.append(newLine);
                        error.append(getString(R.string.registration_invalid_last_name));
                        newLine = "\n";
                    }

                    if ((mValidationFlags & INVALID_EMAIL) != 0) {
                        // when error is already there then append new line
                        error.append(newLine);
                        error.append(getString(R.string.registration_invalid_email));
                        newLine = "\n";
                    }

                    if ((mValidationFlags & INVALID_PASSWORD) != 0) {
                        // when error is already there then append new line
                        error.append(newLine);
                        error.append(getString(R.string.registration_invalid_password));
                        newLine = "\n";
                    }

                    if ((mValidationFlags & INVALID_TELEPHONE) != 0) {
                        // when error is already there then append new line
                        error.append(newLine);
                        error.append(getString(R.string.registration_invalid_telephone));
                    }

                    // The event carries the title, the combined message and the close-button text;
                    // the close action creates an EVENT_UI_HIDE_DIALOG.
                    final EVENT_UI_SHOW_DIALOG dialogEvent = new EVENT_UI_SHOW_DIALOG(
                            getString(R.string.registration_error),
                            error.toString(),
                            R.string.registration_error_close_button);

                    dialogEvent
                            .setAction1TextColor(R.color.black)
                            .setAction1(R.string.registration_error_close_button, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new EVENT_UI_HIDE_DIALOG();
                                }
                            })
                            .build();

                    // The break leaves the screen in place, and nothing is copied into mParameters
                    // while any bit is set.
                    mPresentationController.hideKeyboard(mRootView);

                    break;
                }

                // Check what currently loaded view is and what to do next when NEXT button
                // is about to be pressed
                if (mRequestedViewLayout == R.layout.register3) {
                    mAutoGeneratedPinCode = Utility.getAutoGeneratedPINCode();
                    Debug.info("PinCode generated");
                    // last screen registration action - perform register
                    addToParameters();
                    // Like the other navigation events here, this object is discarded at once, so
                    // its effect has to come from its constructor.
                    new EVENT_REGISTER_NAVIGATION_EVENT(EVENT_REGISTER_NAVIGATION_EVENT.NAVIGATION_EVENT.SUBMIT, mParameters);
                } else {
                    // anything else - just route to the next page
                    addToParameters();
                    new EVENT_REGISTER_NAVIGATION_EVENT(EVENT_REGISTER_NAVIGATION_EVENT.NAVIGATION_EVENT.NEXT_DIRECTION, mParameters);
                }

                break;
            }
            case R.id.bttTelephoneNumberLeftEmbeddedIconButton: {
                // The icon button opens the spinner's choice list as if the spinner itself had
                // been tapped.
                mSpnAreaCode.performClick();
                break;
            }
            case R.id.bttCodeNotReceived: {
                // resend confirmation code was pressed
                new EVENT_REGISTER_NAVIGATION_EVENT(EVENT_REGISTER_NAVIGATION_EVENT.NAVIGATION_EVENT.CODE_NOT_RECEIVED, mParameters);
                break;
            }
            case R.id.bttConfirm: {
                // confirm code was pressed
                addToParameters();
                new EVENT_REGISTER_NAVIGATION_EVENT(EVENT_REGISTER_NAVIGATION_EVENT.NAVIGATION_EVENT.CODE_CONFIRM, mParameters);
                break;
            }
        }
    }


    /**
     * Copies the current value of each field present on this screen into mParameters through the
     * Register helpers. Fields absent from this layout leave their entries in the bundle
     * untouched.
     */
    private void addToParameters() {
        // mParameters starts as an empty Bundle; this rebuilds it only if it has been set to null.
        if (mParameters == null) {
            mParameters = new Bundle();
        }

        // fullname
        String fullName = null;

        if (mTxtFirstName != null) {
            fullName = mTxtFirstName.getText().toString();
        }

        if (mTxtLastName != null) {
            // First and last names are joined by one space: "X" and "Y" give "X Y".
            fullName += " " + mTxtLastName.getText().toString();
        }

        if (fullName != null) {
            // The bundle returned by the helper replaces mParameters.
            mParameters = Register.setFullnameParameter(mParameters, fullName);
        }

        // email
        if (mTxtEmailAddress != null) {
            mParameters = Register.setEmailAddressAsParameter(mParameters, mTxtEmailAddress.getText().toString());
            emailAddress = mTxtEmailAddress.getText().toString();
        }

        // password
        if (mTxtPassword != null) {
            mParameters = Register.setPasswordAsParameter(mParameters, mTxtPassword.getText().toString());
        }

        // telephone
        if (mTxtTelephoneNumber != null && mSpnAreaCode != null) {
            // Each spinner item is a Map.Entry whose value is prepended directly to the typed
            // number. For example, value "+1" and text "5550100" give "+15550100".
            final String countryCode = (String)((Map.Entry)(mSpnAreaCode.getSelectedItem())).getValue();
            final String fullPhoneNumber = countryCode + mTxtTelephoneNumber.getText().toString();
            Register.setTelephoneAsParameter(mParameters, fullPhoneNumber);
        }

        if (mAutoGeneratedPinCode != null) {
            // Non-null only after Next on the register3 layout has generated a PIN in this
            // instance.
            Register.setConfirmationCodeAutoGenerated(mParameters, mAutoGeneratedPinCode);
        }

        if (mTxtConfirmationCode != null) {
            // The text is stored even when the field is blank.
            Register.setUserEnteredConfirmationCode(mParameters, mTxtConfirmationCode.getText().toString());
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.info();

        // The layout id must be present in the parameters by onCreate, because onCreateView
        // inflates it directly.
        mRequestedViewLayout = getParameters().getInt(REQUESTED_VIEW_PARAMETER);

        // e-mail address entered on a previous screen, if any
        emailAddress = getParameters().getString("email");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the root's XML layout parameters are not
        // resolved against container; the view returned by bindButterKnife becomes mRootView.
        Debug.info("tring to inflate: " + getResources().getResourceName(mRequestedViewLayout));

        // Inflate selected view
        mRootView = bindButterKnife(inflater.inflate(mRequestedViewLayout, null));

        return mRootView;
    }

    // Enables or disables the NEXT button
    private void performBlockNextAction() {
        mBttNextButton.setEnabled(false);
    }

    private void removeBlockNextAction() {
        // Each text watcher calls this when its own field becomes valid, even if other bits are
        // still set; the flag check in onClickHandler still blocks navigation in that case.
        mBttNextButton.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (mSpnAreaCode != null) {
            Map<String, String> areaCodeList;
            String defaultCountry;

            // Both values come from the translated settings singleton; the adapter wraps the area
            // code map.
            areaCodeList = Settings.getInstance().getTranslatedSettings().getAreaCodes();
            defaultCountry = Settings.getInstance().getTranslatedSettings().getDefaultCountry();

            // fill the list with the area codes from the settings
            final AreaCodesAdapter dataAdapter;
            dataAdapter = new AreaCodesAdapter(getContext(), R.layout.spinner_item, areaCodeList);

            // Specify the layout to use when the list of choices appears
            dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner
            mSpnAreaCode.setAdapter(dataAdapter);

            // select the default country if it is present in the list
            for (int i = 0; i < dataAdapter.getCount(); i++) {
                // The loop has no break, so if several keys match defaultCountry ignoring case,
                // the last one wins; with no match the spinner keeps its first item. The selection
                // also leads to an onItemSelected callback, which onClickHandler ignores.
                if (defaultCountry.equalsIgnoreCase((String) ((Map.Entry) dataAdapter.getItem(i)).getKey())) {
                    mSpnAreaCode.setSelection(i);
                }
            }

            // Send code button text changes depending on how we want to validate device
            if (Settings.getInstance().getTranslatedSettings().getValidationMethod() == TranslatedSettings.ValidationMethod.Email) {
                // Next is relabeled only for email validation, and only on layouts with the
                // spinner, because this check sits inside the spinner block.
                mBttNextButton.setText(R.string.registration_screen_validate_by_email);
            }
        }

        // set the validation flag of each field present on this screen from its current value
        mValidationFlags = 0;

        // Error flags for all fields
        if (mTxtFirstName != null) {
            // Initial flags come from whatever text the field holds before its watcher is
            // attached, so text already present counts without a keystroke.
            if (mTxtFirstName.getText().toString().length() == 0) {
                mValidationFlags |= INVALID_FIRST_NAME;
            }
            else {
                mValidationFlags &= ~INVALID_FIRST_NAME;
            }

            // All fields share mEditorActionListener, so keyboard actions behave the same on each.
            mTxtFirstName.setOnEditorActionListener(mEditorActionListener);

            mTxtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The name and password watchers test only emptiness; once text appears,
                    // setTypeface(null, NORMAL) resets the style to normal.
                    if (mTxtFirstName.getText().length() == 0) {
                        Debug.info(" next buton disabled ");
                        mValidationFlags |= INVALID_FIRST_NAME;
                    } else {
                        Debug.info(" next buton enabled ");
                        mValidationFlags &= ~INVALID_FIRST_NAME;
                        mTxtFirstName.setTypeface(null, Typeface.NORMAL);
                        removeBlockNextAction();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if (mTxtLastName != null) {
            if (mTxtLastName.getText().toString().length() == 0) {
                mValidationFlags |= INVALID_LAST_NAME;
            }
            else {
                mValidationFlags &= ~INVALID_LAST_NAME;
            }

            mTxtLastName.setOnEditorActionListener(mEditorActionListener);

            mTxtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mTxtLastName.getText().length() == 0) {
                        Debug.info(" next buton disabled ");
                        mValidationFlags |= INVALID_LAST_NAME;
                    } else {
                        Debug.info(" next buton enabled ");
                        mValidationFlags &= ~INVALID_LAST_NAME;
                        mTxtLastName.setTypeface(null, Typeface.NORMAL);
                        removeBlockNextAction();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if (mTxtEmailAddress != null) {
            // Threshold 1 shows account suggestions after the first typed character.
            mTxtEmailAddress.setThreshold(1);
            // Email is the only field checked for format rather than emptiness, through
            // Utility.isValidEmail.
            if (Utility.isValidEmail(mTxtEmailAddress.getText().toString()) == false) {
                mValidationFlags |= INVALID_EMAIL;
            }
            else {
                mValidationFlags &= ~INVALID_EMAIL;
            }

            mTxtEmailAddress.setOnEditorActionListener(mEditorActionListener);

            mTxtEmailAddress.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Debug.info();

                    // The typeface resets on any text, even text that still fails the email check.
                    if (s.length() > 0) {
                        mTxtEmailAddress.setTypeface(null, Typeface.NORMAL);
                    }

                    if (Utility.isValidEmail(mTxtEmailAddress.getText().toString()) == false) {
                        Debug.info(" next buton disabled ");
                        mValidationFlags |= INVALID_EMAIL;
                    } else {
                        Debug.info(" next buton enabled ");
                        mValidationFlags &= ~INVALID_EMAIL;
                        removeBlockNextAction();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });



            // The suggestions come from Utility.getEmailAccounts, called with a limit of five.
            mTxtEmailAddress.setAdapter(new AutoCompleteAdapter(Utility.getEmailAccounts(MAX_NUMBER_OF_ALLOWED_EMAIL_ACCOUNTS)));
        }

        if (mTxtPassword != null) {
            // Applies the same empty-means-invalid rule, written as one conditional expression.
            mValidationFlags = mTxtPassword.getText().toString().length() == 0 ? mValidationFlags | INVALID_PASSWORD : mValidationFlags & ~INVALID_PASSWORD;

            mTxtPassword.setOnEditorActionListener(mEditorActionListener);

            mTxtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mTxtPassword.getText().length() == 0) {
                        Debug.info(" next buton disabled ");
                        mValidationFlags |= INVALID_PASSWORD;
                    } else {
                        Debug.info(" next buton enabled ");
                        mValidationFlags &= ~INVALID_PASSWORD;
                        mTxtPassword.setTypeface(null, Typeface.NORMAL);
                        removeBlockNextAction();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if (mTxtTelephoneNumber != null) {
            // The field is cleared before the device lookup, so it stays empty if the lookup
            // throws. The watcher is not attached yet, so neither call changes the flags.
            mTxtTelephoneNumber.setText("");
            performPhoneNumberUpdate();
            // Evaluated after the lookup, so the telephone flag starts set only when no device
            // number was filled in.
            mValidationFlags = mTxtTelephoneNumber.getText().toString().length() == 0 ? mValidationFlags | INVALID_TELEPHONE : mValidationFlags & ~INVALID_TELEPHONE;

            mTxtTelephoneNumber.setOnEditorActionListener(mEditorActionListener);

            mTxtTelephoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the other fields, the telephone rule runs in afterTextChanged.
                    // Clearing the field from handleRegisterNextScreenEvent sets INVALID_TELEPHONE
                    // again through this watcher.
                    if (mTxtTelephoneNumber.getText().length() == 0) {
                        Debug.info(" next buton disabled ");
                        mValidationFlags |= INVALID_TELEPHONE;
                    } else {
                        Debug.info(" next buton enabled ");
                        mValidationFlags &= ~INVALID_TELEPHONE;
                        mTxtTelephoneNumber.setTypeface(null, Typeface.NORMAL);
                        removeBlockNextAction();
                    }
                }
            });
        }

        // The confirmation code has no validation bit, and the Confirm case in onClickHandler does
        // not consult the flags.
        if (mTxtConfirmationCode != null) {
            mTxtConfirmationCode.setOnEditorActionListener(mEditorActionListener);

            mTxtConfirmationCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) {
                        mTxtConfirmationCode.setTypeface(null, Typeface.NORMAL);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // we want to display user entered address on this screen if we are on enterconfirmationcode screen
        if (mTxtConfirmationCodePreamble != null) {
            if (Settings.getInstance().getTranslatedSettings().getValidationMethod() == TranslatedSettings.ValidationMethod.Email) {

                // The format placeholder receives emailAddress, taken from the "email" argument or
                // last copied by addToParameters.
                mTxtConfirmationCodePreamble.setText(String.format(getString(R.string.registration_screen_confirmation_code_emailed), emailAddress));
            }
        }

        // Terms and privacy links are filled in from the settings and made clickable
        if (mLblTerms != null) {
            // The terms and privacy URLs from the settings are format arguments. Html.fromHtml
            // turns the anchors into link spans, and LinkMovementMethod makes them respond to
            // taps.
            String terms = getString(R.string.registration_terms_text, Settings.getInstance().getTermsURL(), Settings.getInstance().getPrivacyURL());
            Spanned result = Html.fromHtml(terms);

            mLblTerms.setMovementMethod(LinkMovementMethod.getInstance());
            mLblTerms.setText(result);
        }
    }

    /**
     * Fills the telephone field from the device number. If reading it throws SecurityException, a
     * telephony permission check is started and the field keeps its current text.
     */
    private void performPhoneNumberUpdate() {
        try {
            if (mTxtTelephoneNumber != null) {
                mTxtTelephoneNumber.setText(Utility.getTelephoneNumberSupressLeadingZero());
            }
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            PermissionsHandler.checkModulePermission(PermissionsHandler.Modules.Telephony);
        }
    }

    @Subscribe
    public void handlePermissionActionRequest(EVENT_PERMISSION_ACTION_REQUEST event) {
        Debug.info("permission action request received for: " + event.getModuleId());

        if (event.getModuleId() == PermissionsHandler.Modules.Telephony) {
            // By the time of this retry the watcher from onViewCreated is attached, so a filled-in
            // number clears INVALID_TELEPHONE.
            performPhoneNumberUpdate();
        }
    }

    @Subscribe
    public void handleRegisterNextScreenEvent(EVENT_REGISTER_NAVIGATION_EVENT event) {
        // Other navigation events are ignored here.
        if (event.getNavigationEvent() == EVENT_REGISTER_NAVIGATION_EVENT.NAVIGATION_EVENT.CODE_NOT_RECEIVED) {
            if (mTxtTelephoneNumber != null) {
                // clear the telephone number so the user can enter it again
                mTxtTelephoneNumber.setText("");
            }
        }

    }

    // Keyboard actions: NEXT or SEND on a field tagged with the "next" label moves to the next screen,
    // otherwise DONE confirms the entered code
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Returning true tells the keyboard the action was consumed; false lets its default
            // behavior run.
            boolean result = false;

            // action ids are values, not bits: DONE (6) shares bits with NEXT (5) and SEND (4)
            if ((actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                // only a field tagged with the "next" label moves to the next screen
                if (textView.getTag() != null) {
                    // The tag is compared with the localized "next" string, so a layout tag must
                    // equal that resource's text in the current locale.
                    if (textView.getTag().equals(getString(R.string.registration_screen_next))) {
                        // performClick goes through the debounced listener into onClickHandler, so
                        // the same validation applies as for a tap.
                        mBttNextButton.performClick();
                        result = true;
                    }
                }
            }
            else if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Confirmation code is sent here
                mBttConfirmButton.performClick();
                // DONE from any field using this listener triggers Confirm, not only from the code
                // field.
                result = true;
            }

            return result;
        }
    };

    /**
     * Null until Next on the register3 layout generates a PIN; addToParameters copies it when
     * present.
     */
    private String mAutoGeneratedPinCode = null;
}

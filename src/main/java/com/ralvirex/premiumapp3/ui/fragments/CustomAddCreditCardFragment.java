/*
 * Screen for entering and submitting a payment card. onViewCreated shows the optional fields
 * selected by a settings bitmask, gives the IME "done" action to the last visible field, attaches
 * formatting watchers to the card-number and expiry fields, fills the country spinner and slides
 * the screen in. As the user types, updateCardType stores flags from Utility.luhnCheck in
 * mCardNumberValidation and sets the card icon and the required CVV length; the validators and
 * focus moves all read that shared state. The add button, an IME done action or a complete CVV all
 * lead to performAddCreditCard, which validates the card, builds CustomCreditCardData and sends it
 * with a progress screen showing. The Otto @Subscribe handlers then dismiss the progress screen
 * and either animate away or show an error dialog.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.CustomCreditCardData;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.CountryCodesAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimationBuilder;
import com.ralvirex.premiumapp3.utils.AnimationListener;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

@InjectLayout(value = R.layout.credit_card_custom_details)
public class CustomAddCreditCardFragment extends BaseFragment {
    /**
     * Used for both the slide-in and the slide-out, so the two animations run for the same length
     * of time.
     */
    private static final int ANIMATION_DURATION_MS = 300;
    /**
     * The same tag names the back-stack entry, the replace transaction and the tag-based pop in
     * animateAway, so all three must keep using this one value.
     */
    private final String FRAGMENT_TAG = AboutFragment.class.getSimpleName();

    /**
     * Filled by the view binder. INVALID_CVV and INVALID_CVV_AMEX are used as String.format
     * patterns that receive mCVVLength.
     */
    @BindString(R.string.custom_credit_card_screen_title) String SCREEN_TITLE;
    @BindString(R.string.icon_visa) String VISA_ICON;
    @BindString(R.string.icon_mastercard) String MASTERCARD_ICON;
    @BindString(R.string.icon_diners_club) String DINERS_ICON;
    @BindString(R.string.icon_amex) String AMEX_ICON;
    @BindString(R.string.icon_jcb) String JCB_ICON;
    @BindString(R.string.icon_ic_fa_credit_card) String UNKNOWN_ICON;

    @BindString(R.string.custom_credit_card_date_format_invalid) String INVALID_EXPIRY_FORMAT;
    @BindString(R.string.custom_credit_card_expired) String CARD_EXPIRED;
    @BindString(R.string.custom_credit_card_invalid_number) String INVALID_CREDIT_CARD_NUMBER;
    @BindString(R.string.custom_credit_card_unsupported_card_type) String UNSUPPORTED_CARD_TYPE;
    @BindString(R.string.custom_credit_card_invalid_cvv) String INVALID_CVV;
    @BindString(R.string.custom_credit_card_invalid_cvv_amex) String INVALID_CVV_AMEX;
    @BindString(R.string.custom_credit_card_failed_to_add) String DEFAULT_ADD_ERROR;

    /**
     * Set by the binder and nulled on unbind, so these are only usable between those two calls.
     */
    @BindView(R.id.rlCustomCreditCardDetails) RelativeLayout mRootView;
    @BindView(R.id.add_cc_card_number) EditText mCC_Card_Number;
    @BindView(R.id.add_cc_expiry_month_year) EditText mCC_Expiry_Month_Year;
    @BindView(R.id.add_cc_cvv) EditText mCC_CVV;
    @BindView(R.id.add_cc_name) EditText mCC_Name;
    @BindView(R.id.add_cc_id_number) EditText mCC_Id_Number;
    @BindView(R.id.add_cc_address_line1) EditText mCC_Address1;
    @BindView(R.id.add_cc_address_line2) EditText mCC_Address2;
    @BindView(R.id.add_cc_address_city) EditText mCC_AddressCity;
    @BindView(R.id.add_cc_address_postal_code) EditText mCC_Address_Postcode;
    @BindView(R.id.add_cc_countries) Spinner mCC_Countries;
    @BindView(R.id.add_cc_card_img) CustomTextView mCC_Card_Image;
    @BindView(R.id.add_cc_add_card_btn) CustomButton mCC_Add_Card_Btn;

    /**
     * Bit flags from the last updateCardType call: card type bits, 0x100 for a failed check and
     * 0x200 for the jump to the expiry field. The value stays 0 until the first update, which
     * makes validateCardType fail because no type bit is set.
     */
    private int mCardNumberValidation;
    /**
     * Exact CVV length that validateCVV and onCVVTextChanged require. It starts at 4, the same
     * value the unknown-card branch of updateCardType sets.
     */
    private int mCVVLength = 4;
    /**
     * The values are the country codes: they are matched against the locale for the initial
     * selection and sent as the card's country.
     */
    private Map<String, String> mCountries;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The event is only constructed; no reference to it is kept here.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set visibility for optional fields (bit flags: 1 name, 2 address, 4 postcode, 8 country, 16 id number)
        int fields = Settings.getInstance().getTranslatedSettings().getCustomCreditCardOptionalFieldsEnum();

        // Each optional field is driven by its own bit. For example, fields = 6 (2|4) shows both
        // address lines, the city and the postcode, and hides the name, country and id number.
        mCC_Address1.setVisibility((fields & 2) == 2 ? View.VISIBLE : View.GONE);
        mCC_Address2.setVisibility((fields & 2) == 2 ? View.VISIBLE : View.GONE);
        mCC_AddressCity.setVisibility((fields & 2) == 2 ? View.VISIBLE : View.GONE);
        mCC_Address_Postcode.setVisibility((fields & 4) == 4 ? View.VISIBLE : View.GONE);
        mCC_Name.setVisibility((fields & 1) == 1 ? View.VISIBLE : View.GONE);
        mCC_Countries.setVisibility((fields & 8) == 8 ? View.VISIBLE : View.GONE);
        mCC_Id_Number.setVisibility((fields & 16) == 16 ? View.VISIBLE : View.GONE);


        // Change ime option to action done for the last enabled field.
        if ((fields & 4) == 4) {
            // The branch order ranks the fields from last to first on screen: postcode, city, id
            // number, name, then CVV. For example, fields = 17 (1|16) gives the id number field
            // the done action. When no optional field is on, the CVV field gets it, which makes a
            // complete CVV submit the card in onCVVTextChanged.
            mCC_Address_Postcode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if ((fields & 2) == 2) {
            mCC_AddressCity.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if ((fields & 16) == 16) {
            mCC_Id_Number.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if ((fields & 1) == 1) {
            mCC_Name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (mCC_CVV.getVisibility() == View.VISIBLE) {
            mCC_CVV.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // Add listeners for editor text changing (Expiry date field & credit card field)
        mCC_Expiry_Month_Year.addTextChangedListener(mMonthYearTextWatcher);
        // Both watchers rewrite their own field's text inside afterTextChanged, so each one guards
        // against the re-entry that its own setText causes.
        mCC_Card_Number.addTextChangedListener(mCardNumberTextWatcher);

        // Request focus to card number field.
        mCC_Card_Number.requestFocus();

        // Initialise the countries list and try to find the users location
        String locale = LocationAddress.LAST_LOCALE == null ? Locale.getDefault().getCountry() : LocationAddress.LAST_LOCALE;
        // The locale is LocationAddress.LAST_LOCALE when set, otherwise the device's country. It
        // is only used to preselect a spinner entry.
        mCountries = Settings.getInstance().getTranslatedSettings().getCreditCardCountries();
        CountryCodesAdapter adapter = new CountryCodesAdapter(getActivity(), R.layout.spinner_item, mCountries);
        mCC_Countries.setAdapter(adapter);

        // The selection is set only when some country code equals the locale; otherwise the
        // spinner keeps the adapter's default selection.
        if (mCountries.containsValue(locale)) {
            mCC_Countries.setSelection(adapter.findValue(locale));
        }

        // Runs last so that the fields are configured before the root view is shown.
        animateIn();
    }

    @OnTextChanged(value = R.id.add_cc_cvv, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onCVVTextChanged(CharSequence text, int start, int before, int count) {
        // Fires only when the length exactly equals the CVV length for the detected card type,
        // e.g. on the third digit after a Visa number or the fourth after an Amex number.
        if(mCC_CVV.length() == mCVVLength) {
            int imeOptions = mCC_CVV.getImeOptions();
            // IME_MASK_ACTION strips the flag bits, so only the action itself is compared. Any
            // action other than "next", including the done action set in onViewCreated, goes to
            // the submit branch.
            if ((imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NEXT) {
                // treat IME action as next
                View next = mRootView.focusSearch(mCC_CVV, View.FOCUS_DOWN);
                if (next != null) {
                    next.requestFocus();
                }
            } else {
                // CVV is the last field, so submit the card
                mCC_Add_Card_Btn.performClick();
            }
        }
    }
    /**
     * The card number is checked only when focus leaves it and more than five characters are
     * present. Spaces and other non-digits are stripped before updateCardType. The error is
     * cleared only when both checks pass; otherwise the failing validator has already set its own
     * error.
     */
    @OnFocusChange(value = {R.id.add_cc_card_number, R.id.add_cc_expiry_month_year, R.id.add_cc_cvv})
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.add_cc_card_number:
                if (mCC_Card_Number.getText().length() > 5 && !hasFocus) {
                    String ccNumber = mCC_Card_Number.getText().toString().replaceAll("[^0-9]", "");
                    updateCardType(ccNumber);

                    if (validateCardNumber() && validateCardType()) {
                        mCC_Card_Number.setError(null);
                    }
                }
                break;
            case R.id.add_cc_expiry_month_year:
                if (!hasFocus) {
                    validateDate();
                }
                break;
            case R.id.add_cc_cvv:
                // The CVV check runs whether focus is gained or lost, so it can show an error as
                // soon as the field is entered. The message is chosen by the Amex bit (4) and
                // formatted with the current required length.
                if (!validateCVV()) {
                    if ((mCardNumberValidation & 4) != 0) {
                        mCC_CVV.setError(String.format(INVALID_CVV_AMEX, mCVVLength));
                    } else {
                        mCC_CVV.setError(String.format(INVALID_CVV, mCVVLength));
                    }
                }
                break;
        }
    }

    @OnEditorAction({R.id.add_cc_cvv, R.id.add_cc_address_city, R.id.add_cc_id_number, R.id.add_cc_address_postal_code})
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action other than done, such as next, is ignored here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            performAddCreditCard();
        }
        // Returning false leaves the event unconsumed, so the keyboard's default handling of the
        // action still takes place.
        return false;
    }

    @OnClick(value = R.id.add_cc_add_card_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_cc_add_card_btn:
                performAddCreditCard();
                break;
        }
    }

    /**
     * Shared submit path for the button, the IME done action and a completed CVV. Nothing is sent
     * unless validateCard passes, and that call puts errors on the failing fields.
     */
    private void performAddCreditCard() {
        // Ensure we have all the correct data we need...

        // Strip the formatting from the card number and refresh the detected card type
        String ccNumber = mCC_Card_Number.getText().toString().replaceAll("[^0-9]*", "");
        // The card type is recomputed from the current text, so validation does not depend on a
        // focus change having happened first.
        updateCardType(ccNumber);

        if (validateCard()) {
            // If we have a full name then split it into first and last.
            String firstName = "";
            String lastName = "";
            // The name is split at the first whitespace that follows a word character, into at
            // most two parts. For example, "first middle last" gives first "first" and last
            // "middle last"; a single word goes entirely into lastName and leaves firstName empty.
            String[] names = mCC_Name.getText().toString().split("\\b\\s", 2);

            if (names.length > 1) {
                firstName = names[0];
            }
            if (names.length > 1) {
                lastName = names[1];
            } else {
                lastName = names[0];
            }

            // Convert the user entered expiry date to the required expiry year and month
            String monthYear = mCC_Expiry_Month_Year.getText().toString().replaceAll("[^0-9]", "");
            // validateDate has already required at least four digits. For example, "03/25" becomes
            // "0325", month "03" and year "2025".
            String month = monthYear.substring(0, 2);
            String year = String.valueOf(Integer.valueOf(monthYear.substring(2)) + 2000);

            // Create the object which contains the user entered credit card data
            CustomCreditCardData ccData = new CustomCreditCardData();
            ccData.creditCardNumber = mCC_Card_Number.getText().toString().replaceAll("[^0-9]", "");
            // The type code is derived from the same flags that chose the icon and the CVV length.
            ccData.creditCardTypeName = Utility.getCustomCreditCardTypeCode(mCardNumberValidation);
            ccData.cvcCode = mCC_CVV.getText().toString();
            ccData.firstName = firstName;
            ccData.lastName = lastName;
            ccData.address1 = mCC_Address1.getText().toString();
            ccData.address2 = mCC_Address2.getText().toString();
            ccData.city = mCC_AddressCity.getText().toString();
            ccData.postcode = mCC_Address_Postcode.getText().toString();
            ccData.expirationMonth = month;
            ccData.expirationYear = year;
            // The spinner's selected entry supplies the code only when the country field is
            // visible; otherwise the device locale's country is sent.
            ccData.country = mCC_Countries.getVisibility() == View.VISIBLE ?
                    (String) ((Map.Entry) mCC_Countries.getSelectedItem()).getValue() :
                    Locale.getDefault().getCountry();

            // The keyboard is hidden before the request, so it does not cover the progress screen.
            mPresentationController.hideKeyboard(mRootView);

            // Send the card details to the server
            ServiceAPI.sendSaveCreditCard(ccData);
            // The progress screen shown here is dismissed by handleSaveCreditCardResponse or
            // handleSaveCreditCardError.
            mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
        }
    }

    /**
     * Keeps the expiry text in "MM/YY" form as the user types, and moves focus to the CVV field
     * once a full, valid date is present.
     */
    TextWatcher mMonthYearTextWatcher = new TextWatcher() {
        boolean isDelete;
        int position;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The framework passes the replaced-character count third and the new-character count
            // fourth, so position is start plus inserted minus replaced, the caret offset after
            // the edit. For example, typing one character at offset 1 gives 2. The edit counts as
            // a delete when more characters were replaced than inserted.
            position = start + count - before;
            if(before > count) {
                isDelete = true;
            } else {
                isDelete = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String current = editable.toString();
            // The slash is removed first so that month and year can be re-split from the digits
            // alone.
            String cleanExpiry = current.replace("/", "");

            String month = cleanExpiry.length() > 1 ? cleanExpiry.substring(0, 2) : cleanExpiry;
            String year = cleanExpiry.length() > 2 ? cleanExpiry.substring(2) : "";

            // If we have deleted the forward slash but still have additional data in the year then readjust to move something from the year into month
            if (current.length() > 1 && current.contains("/") == false && isDelete) {
                // Deleting the slash pulls one character from the year into the month. For
                // example, backspacing "12/" gives "12", then month "1" and an empty year, so the
                // new text is "1". From "12/3" with the slash deleted, the month becomes "13" and
                // the year becomes empty.
                month = month.substring(0, 1) + (year.length() > 0 ? year.substring(0, 1) : "");
                year = year.length() > 1 ? year.substring(1) : "";
            }

            // Construct the new expiry date
            String newExpiry = month + (month.length() > 1 ? "/" + year : "");

            // Only update text if required.
            if (newExpiry.equals(mCC_Expiry_Month_Year.getText().toString()) == false) {
                // setText triggers this watcher again. The equality check above is what stops that
                // nested call from writing once more. For example, typing "12" becomes "12/",
                // while "1" is left alone.
                mCC_Expiry_Month_Year.setText(newExpiry);
                mCC_Expiry_Month_Year.setSelection(position + 2 );
            }


            // If the expiry date is 5 chars long then validate it. If it is valid then we should go to the CVV input.
            if (editable.length() == 5) {
                // Five characters is the full "MM/YY" form. Focus moves to the CVV field only
                // after the date passes validateDate.
                if (validateDate()) {
                    mCC_CVV.requestFocus();
                }
            }
        }
    };

    /**
     * Regroups the card digits into blocks of four separated by spaces, keeps the caret next to
     * the digit just typed, and refreshes the detected card type on every edit.
     */
    TextWatcher mCardNumberTextWatcher = new TextWatcher() {
        boolean isDelete;
        int position;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            position = start + count - before;
            if(before > count) {
                isDelete = true;
            } else {
                isDelete = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The fields are copied into locals because the setText call below re-enters
            // beforeTextChanged and overwrites them.
            int chWidth = position;
            boolean isDelete = this.isDelete;

            String current = editable.toString();
            String digits = current.replaceAll("[^0-9]", "");

            StringBuilder newNumber = new StringBuilder();
            String separator = "";

            // For example, the digits "4111111111" become "4111 1111 11"; the last block holds
            // whatever digits remain.
            for(int i = 0; i < digits.length(); i += 4) {
                newNumber.append(separator);
                if((digits.length() - i) > 4) {
                    newNumber.append(digits.substring(i, i + 4));
                } else {
                    newNumber.append(digits.substring(i));
                }
                separator = " ";
            }

            if(current.equals(newNumber.toString()) == false) {
                // This call re-enters the watcher, but the nested pass finds the text already
                // formatted and skips this branch.
                mCC_Card_Number.setText(newNumber);

                // If the typed digit lands just after a new space, the caret steps past it. For
                // example, "4111" plus "1" gives position 5 and the text "4111 1"; the character
                // at index 4 is a space, so the caret goes to 6.
                if(!isDelete && chWidth > 0 && chWidth <= newNumber.length() && newNumber.charAt(chWidth - 1) == ' ') {
                    chWidth++;
                }

                // Deleting the last digit of "4111 1" gives position 4, which becomes 5 here and
                // is then clamped to 4, the length of "4111".
                if(isDelete) {
                    chWidth++;
                }

                // The clamp keeps setSelection within the bounds of the new text.
                if(chWidth < 0) {
                    chWidth = 0;
                } else if(chWidth > newNumber.length()) {
                    chWidth = newNumber.length();
                }

                mCC_Card_Number.setSelection(chWidth);
            }
            // This runs even when no reformatting was needed, so the icon and mCVVLength follow
            // every edit.
            updateCardType(digits);
            // Flag 0x200 from the card check moves focus on to the expiry date
            if((mCardNumberValidation & 0x200) != 0) {
                mCC_Expiry_Month_Year.requestFocus();
            }
        }
    };

    /**
     * The first matching bit wins, in the order Visa, Mastercard, Amex, Diners, JCB. For example,
     * flags 0x5 show the Visa icon and require a 3-digit CVV. Only Amex and the unknown type
     * require 4 digits.
     */
    private void updateCardType(String ccNumber) {
        // Card type flags: 1 visa, 2 mastercard, 4 amex, 0x10 diners, 8 jcb
        mCardNumberValidation = Utility.luhnCheck(ccNumber);

        if ((mCardNumberValidation & 1) != 0) {
            mCC_Card_Image.setText(VISA_ICON);
            mCVVLength = 3;
        } else if ((mCardNumberValidation & 2) != 0) {
            mCC_Card_Image.setText(MASTERCARD_ICON);
            mCVVLength = 3;
        } else if ((mCardNumberValidation & 4) != 0) {
            mCC_Card_Image.setText(AMEX_ICON);
            mCVVLength = 4;
        } else if ((mCardNumberValidation & 0x10) != 0) {
            mCC_Card_Image.setText(DINERS_ICON);
            mCVVLength = 3;
        } else if ((mCardNumberValidation & 8) != 0) {
            mCC_Card_Image.setText(JCB_ICON);
            mCVVLength = 3;
        } else {
            mCC_Card_Image.setText(UNKNOWN_ICON);
            mCVVLength = 4;
        }
    }

    /**
     * The number and type checks short-circuit, so no type error is set on a number that failed
     * the check. CVV and date use &=, so both always run and all their errors show together.
     */
    private boolean validateCard() {
        boolean valid = validateCardNumber() && validateCardType();
        valid &= validateCVV();
        valid &= validateDate();

        return valid;
    }

    /**
     * Valid when the detected type bits overlap the allowed types from settings. For example,
     * detected Amex (4) against allowed Visa|Mastercard (3) gives 0 and is rejected.
     */
    private boolean validateCardType() {
        int cardTypeFlags = Settings.getInstance().getTranslatedSettings().getCustomCreditCardTypesEnum();
        boolean validCardType = (mCardNumberValidation & cardTypeFlags) != 0;

        if (!validCardType) {
            String customerSpecifiedError = Settings.getInstance().getTranslatedSettings().getCustomerUnsupportedCreditCardTypeMessage();
            // The configured message is used unless it is null or empty; otherwise the built-in
            // resource string is shown.
            mCC_Card_Number.setError(customerSpecifiedError == null || customerSpecifiedError.equals("") ? UNSUPPORTED_CARD_TYPE : customerSpecifiedError);
        }

        return validCardType;
    }

    private boolean validateCardNumber() {
        // Flag 0x100 marks a number that failed the check
        boolean validCardValidation = mCC_Card_Number.getText().length() > 0 && (mCardNumberValidation & 0x100) == 0;

        if (!validCardValidation) {
            mCC_Card_Number.setError(INVALID_CREDIT_CARD_NUMBER);
        }

        return validCardValidation;
    }

    /**
     * Returns true only for "MM/YY" text with a month from 1 to 12 that has not passed. The error
     * on the field is set or cleared to match the result.
     */
    private boolean validateDate() {
        boolean valid = false;
        String ccDate = mCC_Expiry_Month_Year.getText().toString();

        // format not valid, must be 5 characters
        if (ccDate.length() < 5) {
            mCC_Expiry_Month_Year.setError(INVALID_EXPIRY_FORMAT);
        } else {
            // Just remove the forward slash and compare the date as a number
            ccDate = ccDate.replaceAll("[^0-9]", "");

            // ccDate must have at least 4 digits or it is not valid.
            if (ccDate.length() < 4) {
                mCC_Expiry_Month_Year.setError(INVALID_EXPIRY_FORMAT);
            } else {
                // Get month and year as ints.
                int month = Integer.parseInt(ccDate.substring(0, 2));
                // The year is 2000 plus every digit after the first two.
                int year = Integer.parseInt(ccDate.substring(2)) + 2000;
                Calendar c = Calendar.getInstance();
                int curYear = c.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, while the entered month counts from 1. In March
                // (curMonth 2) of the current year, "03/yy" passes because 3 > 2, and "02/yy" is
                // reported as expired.
                int curMonth = c.get(Calendar.MONTH);

                // check that the month value is valid
                if (month < 1 || month > 12) {
                    mCC_Expiry_Month_Year.setError(INVALID_EXPIRY_FORMAT);
                } else {
                    // valid month, now check to make sure that the card is not already expired.
                    if (year >= curYear && (year != curYear || month > curMonth)) {
                        mCC_Expiry_Month_Year.setError(null);
                        valid = true;
                    }
                    else {
                        mCC_Expiry_Month_Year.setError(CARD_EXPIRED);
                    }
                }
            }
        }

        return valid;
    }

    private boolean validateCVV() {
        // The length must match exactly, so too many digits fails as well.
        boolean valid = mCC_CVV.getText().length() == mCVVLength;

        if (!valid) {
            if ((mCardNumberValidation & 4) != 0) {
                mCC_CVV.setError(String.format(INVALID_CVV_AMEX, mCVVLength));
            } else {
                mCC_CVV.setError(String.format(INVALID_CVV, mCVVLength));
            }
        }

        return valid;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The fragment replaces the container's content and is added to the back stack under its
        // tag, so a back press or popBackstack returns to the previous screen.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // This pops the back stack itself and returns null, so the caller gets no transaction to
        // commit.
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public Object getBusContext() {
        // Returns this fragment, the object that carries the @Subscribe handlers below.
        return this;
    }

    private void animateIn() {
        Debug.info();
        // The root is made invisible first; the builder then slides it in from the right with an
        // alpha change over ANIMATION_DURATION_MS.
        mRootView.setVisibility(View.INVISIBLE);

        new AnimationBuilder()
                .with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .perform();
    }

    /**
     * Slides the view out to the right with alpha and runs the listener when the animation ends.
     * The callers pop the back stack from that listener.
     */
    private void animateAway(final View view, final AnimationListener listener) {
        Debug.info();

        new AnimationBuilder()
                .with(view)
                .animateToRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .animateAwayTopListener(listener)
                .perform();
    }

    private void animateAway(final View view) {
        animateAway(view, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Debug.info();
                        // onBackKeyPressed calls setManualPopBackStack before starting this
                        // animation. The pop by FRAGMENT_TAG happens only if the controller
                        // reports that flag when the animation ends.
                        if (mPresentationController.getManualPopBackStack()) {
                            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                        }
                    }
                });
    }

    public static void show(PresentationController presentationController) {
        // A new instance is created on each call, and the controller is left to show it.
        presentationController.showFragment(new CustomAddCreditCardFragment());
    }

    @Override
    public void onBackKeyPressed() {
        // Back presses are ignored while the fragment is not visible.
        if (isVisible()) {
            mPresentationController.hideKeyboard(mRootView);
            mPresentationController.setManualPopBackStack();
            animateAway(mRootView);
        }
    }

    @Subscribe
    public void handleSaveCreditCardResponse(EVENT_SAVE_CREDIT_CARD_RESPONSE event) {
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        mPresentationController.hideKeyboard(mRootView);
        mPresentationController.setManualPopBackStack();
        // The back stack is popped only after the exit animation ends, so the slide-out is seen
        // before the screen changes.
        animateAway(mRootView, new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Two entries are popped, so the screen below this one is removed as well.
                mPresentationController.popBackstack();
                mPresentationController.popBackstack();
            }
        });
    }

    @Subscribe
    public void handleSaveCreditCardError(EVENT_SAVE_CREDIT_CARD_ERROR event) {
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

        // Falls back to the resource message whenever the payload, its info or its message list is
        // missing or empty.
        String message = DEFAULT_ADD_ERROR;
        if (event.getContent() != null &&
                event.getContent().payload != null) {
            SaveCreditCard.SaveCreditCardResult scc = event.getContent().payload;
            if (scc.info != null && scc.info.messages != null && scc.info.messages.size() > 0) {
                // Only the first message's details are shown.
                message = scc.info.messages.get(0).details;
            }
        }

        String title = getString(R.string.custom_credit_card_error_dialog_title);
        // The dialog has a single close action, and tapping it constructs the hide-dialog event.
        new EVENT_UI_SHOW_DIALOG(title, message, R.string.custom_credit_card_error_dialog_close)
               .setAction1(R.string.custom_credit_card_error_dialog_close, new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       new EVENT_UI_HIDE_DIALOG();
                   }
               })
               .build();
    }
}

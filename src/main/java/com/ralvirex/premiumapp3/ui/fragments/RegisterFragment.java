/*
 * Hosts a three-page registration flow in a lockable view pager with a circle indicator, over a
 * background image that loads once the layout has its size. Each page is a RegisterFragmentStepN
 * given a layout id. Pages report back through EVENT_REGISTER_NAVIGATION_EVENT, and each event's
 * parameters are merged into one Bundle. That Bundle gathers the user's details and drives paging,
 * the code check, validation requests and finally the register request. The register response
 * either leaves the flow, first offering to add a credit card when that provider is set, or shows
 * an error dialog. A static flag keeps show from adding a second instance until onDestroy clears
 * it.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_NAVIGATION_EVENT;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;
import com.ralvirex.premiumapp3.ui.controls.LockableViewPager;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.talrono.model.Receipt;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

@InjectLayout(R.layout.registerparent)
public class RegisterFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = RegisterFragment.class.getSimpleName();
    /**
     * Page indexes used by getItem and setCurrentItem; each must stay below
     * CURRENT_REGISTRATION_PAGES.
     */
    private static final int PAGE_CONFIRMATION_CODE = 2;

    private static final int PAGE_TELEPHONE = 1;
    private static final int PAGE_NAME_DETAILS = 0;
    private static final int CURRENT_REGISTRATION_PAGES = 3;
    /**
     * Static, so it applies across instances: show sets it and only onDestroy clears it.
     */
    private static boolean mFragmentShown = false;
    @BindView(R.id.pager)
    public LockableViewPager mPager;
    @BindView(R.id.indicator)
    public CirclePageIndicator mIndicator;
    @BindView(R.id.loginScreen)
    public CustomRelativeLayout mCustomRelativeLayout;
    @BindView(R.id.cityImage)
    public ImageView imgCityImage;
    /**
     * Collects every key the pages send (fullName, email, passwords, phoneNo, confirmation codes);
     * putAll lets a later event overwrite an earlier value for the same key.
     */
    private Bundle mParameters = new Bundle();
    /**
     * mCurrentPhoneNumber holds the number a validation request was last sent for, and
     * mPreviousPhoneNumber the one before it; SUBMIT and CODE_NOT_RECEIVED compare them to decide
     * whether to register or send a new code.
     */
    private String mPreviousPhoneNumber = "";
    private String mCurrentPhoneNumber = "";
    private RegistrationAdapter mAdapter = null;

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mAdapter = new RegistrationAdapter(getChildFragmentManager(), mParameters);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        // setImageAlpha takes 0 to 255, so 50 shows the image at about 20 percent opacity (50 /
        // 255 ≈ 0.2).
        imgCityImage.setImageAlpha(50);
        // Posted so it runs after layout, when the container's width and height have been
        // measured; read any earlier, they would be 0.
        view.post(new Runnable() {
             public void run () {
                int width  = mCustomRelativeLayout.getWidth();
                int height = mCustomRelativeLayout.getHeight();
                Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getPrimaryBGImage(), Settings.getInstance().getEmphasisBGColour(), width, height, imgCityImage, Utility.Gravity.BOTTOMCENTRE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Debug.info();
        // Clearing the flag lets a later show call add the fragment again.
        mFragmentShown = false;
        super.onDestroy();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm) {
        // The same fade pair is used for entering, exiting and both back-stack directions.
        return fm.beginTransaction().addToBackStack(FRAGMENT_TAG).setCustomAnimations(R.anim.fade_in2, R.anim.fade_out2, R.anim.fade_in2, R.anim.fade_out2).replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm) {
        // Pops the top entry directly and returns null, so the caller has no transaction to
        // commit.
        fm.popBackStack();
        return null;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    /**
     * FragmentPagerAdapter keeps pages it has already created in the fragment manager, so getItem
     * normally runs once per position. The email is copied into the arguments only at that point,
     * so a later setEmail does not change a page that already exists.
     */
    public static class RegistrationAdapter extends FragmentPagerAdapter {

        String email;
        Bundle mParameters;

        public RegistrationAdapter(FragmentManager fragmentManager, Bundle parameters) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return CURRENT_REGISTRATION_PAGES;
        }

        @Override
        public Fragment getItem(int position) {
            Debug.info("position = " + position);
            Bundle args = new Bundle();
            // Every position gets the same fragment class and only the REQUESTED_VIEW layout id
            // differs; a position outside 0 to 2 would get arguments without that key.
            Fragment fragment = new RegisterFragmentStepN();
            switch (position) {
                case PAGE_NAME_DETAILS:
                    args.putInt("REQUESTED_VIEW", R.layout.register);
                    break;

                case PAGE_TELEPHONE:
                    args.putInt("REQUESTED_VIEW", R.layout.register3);
                    break;

                case PAGE_CONFIRMATION_CODE:
                    args.putInt("REQUESTED_VIEW", R.layout.register4);
                    args.putString("email", email);
                    break;
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions are zero-based, so position 0 is titled "Page 1".
            return "Page " + (position + 1);
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    public static void show(PresentationController presentationController) {
        // A call that arrives while the flag is set does nothing.
        if(!mFragmentShown){
            presentationController.showFragment(new RegisterFragment());
            mFragmentShown = true;
        }
    }

    public void performRegistration() {
        // Each value comes from whatever the pages have sent into mParameters; a key that was
        // never sent reads as null.
        String fullName = mParameters.getString("fullName");
        String email = mParameters.getString("email");
        String clearPassword = mParameters.getString("clearPassword");
        String password = mParameters.getString("password");
        String phoneNo = mParameters.getString("phoneNo");
        ServiceAPI.sendRegisterRequest(fullName, email, clearPassword, password, phoneNo);
    }

    @Subscribe
    public void handleRegisterNextScreenEvent(EVENT_REGISTER_NAVIGATION_EVENT event_register_next_screen_event) {
        Debug.info("navigation event = " + event_register_next_screen_event.getNavigationEvent());
        Bundle incomingParameters = event_register_next_screen_event.getParameters();
        // Merged before the switch, so each case below sees this event's own values, such as the
        // code just typed.
        mParameters.putAll(incomingParameters);

        // Copies the email to the adapter so the confirmation page can get it when it is created.
        if (mParameters.containsKey("email")) {
            mAdapter.setEmail(mParameters.getString("email"));
        }

        switch (event_register_next_screen_event.getNavigationEvent()) {

            case PREVIOUS_DIRECTION:
                // (current - 1) % 3 steps back one page: from page 2 it goes to 1, and from 1 to
                // 0.
                mPager.setCurrentItem((mPager.getCurrentItem() - 1) % CURRENT_REGISTRATION_PAGES, true);
                break;

            case NEXT_DIRECTION:
                // From the last page, (2 + 1) % 3 = 0 wraps back to the first page.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % CURRENT_REGISTRATION_PAGES, true);
                break;

            case CODE_CONFIRM:
                String autoGeneratedCode = mParameters.getString("CONFIRMATION_CODE_AUTO_GENERATED");
                String userEnteredCode = mParameters.getString("CONFIRMATION_CODE_USER_ENTERED");

                // Registers only when the typed code equals the one created for the validation
                // request; otherwise a dialog reports the wrong code, its only button just hides
                // it, and the pager stays where it is.
                if (autoGeneratedCode.contentEquals(userEnteredCode)) {
                    performRegistration();
                } else {
                    new EVENT_UI_SHOW_DIALOG(R.string.registration_error
                            , R.string.registration_error_wrong_code
                            , R.string.registration_error_close_button).setAction1(R.string.registration_error_close_button, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new EVENT_UI_HIDE_DIALOG();
                        }
                    }).setAction1TextColor(R.color.black).build();
                }
                break;

            case CODE_NOT_RECEIVED:
                // Registers without a code when the two stored numbers match, for example when
                // both are still empty because no validation request has been sent yet.
                if (mCurrentPhoneNumber.contentEquals(mPreviousPhoneNumber)) {
                    performRegistration();
                }

                // the code sent to that number was not entered: submitting it again sends a new code
                mCurrentPhoneNumber = "";
                // Returns to the telephone page whether or not registration was just sent.
                mPager.setCurrentItem(PAGE_TELEPHONE);
                break;

            case SUBMIT:
                TranslatedSettings.ValidationMethod validationMethod = Settings.getInstance().getTranslatedSettings().getValidationMethod();
                // Registration is sent at once when validation is None, or when the entered
                // phoneNo equals the number a code was last sent for; submitting that same number
                // again therefore registers without asking for the code.
                if (validationMethod == TranslatedSettings.ValidationMethod.None || (mCurrentPhoneNumber != null && mCurrentPhoneNumber.equals(mParameters.getString("phoneNo")))) {
                    performRegistration();
                } else {
                    // SMS sends the generated code to the phone number; any other method apart
                    // from None sends it through the email request, together with the number.
                    if (validationMethod == TranslatedSettings.ValidationMethod.SMS) {
                        ServiceAPI.sendValidPhoneNumberRequest(mParameters.getString("phoneNo"), mParameters.getString("CONFIRMATION_CODE_AUTO_GENERATED"));
                    } else {
                        ServiceAPI.sendValidateEmailRequest(mParameters.getString("phoneNo"), mParameters.getString("email"),
                                mParameters.getString("CONFIRMATION_CODE_AUTO_GENERATED"));
                    }
                    // Records the number the code went to and keeps the earlier one for the
                    // CODE_NOT_RECEIVED comparison.
                    mPreviousPhoneNumber = mCurrentPhoneNumber;
                    mCurrentPhoneNumber = mParameters.getString("phoneNo");
                }
                // Every SUBMIT moves forward one page, whether it registered or requested a code.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % CURRENT_REGISTRATION_PAGES, true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.info("requestCode " + requestCode + " resultCode = " + resultCode);
        // Every result first refreshes the UI state and clears all fragments; the card outcome is
        // handled after that.
        ServiceAPI.sendUIStateRequest();
        mPresentationController.popAllFragments();
        Receipt receipt = null;

        // Only request code 100 is handled; any other request gets just the refresh above.
        if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Debug.info("success!!!");
                    // On success, the receipt from the result intent is passed on to save the card
                    // by its token.
                    receipt = data.getParcelableExtra("TalroNo-receipt");
                    ServiceAPI.sendSaveTalroNoCreditCardUsingToken(receipt);
                    break;

                case Activity.RESULT_FIRST_USER:
                    Debug.info("error!!!");
                    // Reading the receipt is wrapped, so a failure to read it leaves receipt null
                    // and the default error text is used instead.
                    try {
                        receipt = data.getParcelableExtra("TalroNo-receipt");
                    } catch (Exception e) {}
                    ServiceAPI.handleTalroNoCreditCardError(receipt == null ? ApplicationInstance.getContext().getResources().getString(R.string.credit_card_error_default_text) : receipt.getErrorExplanation());
                    break;

                // Result code 2 is handled as a decline.
                case 2:
                    Debug.info("declined!!");
                    ServiceAPI.handleTalroNoCreditCardDeclined();
                    break;
            }
        }
    }

    /**
     * Offers to add a card. "Later" hides the dialog and leaves the flow in the same way as a
     * plain successful registration. The second action hides the dialog and starts card entry with
     * this fragment as the caller.
     */
    private void showAddCreditCardDialog() {
        EVENT_UI_SHOW_DIALOG event_ui_show_dialog = new EVENT_UI_SHOW_DIALOG(R.string.add_credit_card_dialog_title,
                R.string.add_credit_card_dialog_main_text,
                R.string.add_credit_card_dialog_later);
        event_ui_show_dialog.setAction1(R.string.add_credit_card_dialog_later, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.info();
                new EVENT_UI_HIDE_DIALOG();
                ServiceAPI.sendUIStateRequest();
                mPresentationController.popAllFragments();
            }
        }).setAction2(R.string.add_credit_card_dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.info();
                new EVENT_UI_HIDE_DIALOG();
                Utility.judoAddCard(RegisterFragment.this);
            }
        }).setIcon(R.string.icon_ic_fa_credit_card).setTitleEnabled(false).setAction1TextColor(R.color.black).setAction2TextColor(R.color.black);
        event_ui_show_dialog.build();
    }

    @Subscribe
    public void handleRegisterReponse(EVENT_REGISTER_RESPONSE event_register_response) {

        // A successful response offers a card only when the configured provider is TalroNo;
        // otherwise it refreshes the UI state and leaves the flow at once.
        if (event_register_response.isSuccess()) {
            Debug.info(" registration succeeded try and remove this fragment...");
            if (Settings.getInstance().getTranslatedSettings().getCreditCardProvider() == Utility.CreditCardProvider.TalroNo) {
                showAddCreditCardDialog();
            } else {
                ServiceAPI.sendUIStateRequest();
                mPresentationController.popAllFragments();
            }
        } else {
            Debug.info(" registration did not succeed present error message on ui???");
            EVENT_UI_SHOW_DIALOG event_ui_show_dialog;

            // When the server returns error details, the pager goes back to the first page and the
            // details are shown; otherwise a generic unexpected-error message is shown.
            if (event_register_response.getErrorDetails() != null) {
                // Back to the name page so the user can correct the details the server rejected.
                mPager.setCurrentItem(PAGE_NAME_DETAILS);
                event_ui_show_dialog = new EVENT_UI_SHOW_DIALOG(ApplicationInstance.getContext().getString(R.string.event_registration_failed_title)
                        , event_register_response.getErrorDetails(),
                        R.string.event_registration_ok_button_text).setAction1TextColor(Color.BLACK).setAction1(R.string.event_registration_ok_button_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Debug.info();
                        new EVENT_UI_HIDE_DIALOG();
                    }
                });
            } else {
                event_ui_show_dialog = new EVENT_UI_SHOW_DIALOG(R.string.event_registration_failed_title,
                        R.string.event_registration_failed_unexpected_error,
                        R.string.event_registration_ok_button_text).setAction1TextColor(Color.BLACK).setAction1(R.string.event_registration_ok_button_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Debug.info();
                        new EVENT_UI_HIDE_DIALOG();
                    }
                });
            }
            // build runs once, for whichever of the two dialogs was chosen above.
            event_ui_show_dialog.build();
        }
    }
}

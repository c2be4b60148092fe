/*
 * Shows the stored user profile in four fields and saves edits through the processing service.
 * showProfile fills the fields from UserProfile.loadUserProfile when the view is created. Save
 * packs the four texts into a Bundle, hides the keyboard, shows the progress screen and sends a
 * SAVE_PROFILE_REQUEST message. The answer arrives as EVENT_SAVE_PROFILE_RESPONSE in
 * handleSaveProfileResponse, which dismisses the progress screen, refills the fields on success
 * and reports the outcome through showResultDialog. Change password only opens its screen.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.feed.BaseResult;
import com.ralvirex.premiumapp3.feed.SaveProfile;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.squareup.otto.Subscribe;

/**
 * The user's details (names, telephone, e-mail), saved to the server; opens change password.
 */
@InjectLayout(R.layout.user_profile_screen)
public class UserProfileFragment extends BaseFragment {

    private static final String FRAGMENT_TAG = UserProfileFragment.class.getSimpleName();

    @BindView(R.id.txtProfileFirstName)
    public EditText mTxtFirstName;
    @BindView(R.id.txtProfileLastName)
    public EditText mTxtLastName;
    @BindView(R.id.txtProfileTelephone)
    public EditText mTxtTelephone;
    @BindView(R.id.txtProfileEmail)
    public EditText mTxtEmail;
    @BindView(R.id.bttSaveProfile)
    public CustomButton mBttSave;
    @BindView(R.id.bttChangePassword)
    public CustomButton mBttChangePassword;
    @BindString(R.string.user_profile_screen_title)
    public String SCREEN_TITLE;

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnClick({R.id.bttSaveProfile, R.id.bttChangePassword})
    public void onClickHandler(View view) {
        Debug.dumpResourceId(view.getId());
        switch (view.getId()) {
            case R.id.bttSaveProfile:
                // The values are sent as typed, without trimming or checks. The e-mail field goes
                // under the USER_NAME key, matching showProfile, which reads it from getUserName.
                Bundle data = new Bundle();
                data.putString(SaveProfile.MetaData.FIRST_NAME, mTxtFirstName.getText().toString());
                data.putString(SaveProfile.MetaData.LAST_NAME, mTxtLastName.getText().toString());
                data.putString(SaveProfile.MetaData.TELEPHONE, mTxtTelephone.getText().toString());
                data.putString(SaveProfile.MetaData.USER_NAME, mTxtEmail.getText().toString());
                mPresentationController.hideKeyboard(view);
                // The progress screen shown here stays up until handleSaveProfileResponse
                // dismisses it.
                mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
                ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_PROFILE_REQUEST, data);
                break;
            case R.id.bttChangePassword:
                mPresentationController.showChangePassword();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only constructs the title event; no reference to it is kept.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProfile();
    }

    private void showProfile() {
        // Each call reads the profile anew, so after a successful save the fields show what
        // loadUserProfile returns at that point, not what was typed.
        UserProfile userProfile = UserProfile.loadUserProfile();
        mTxtFirstName.setText(userProfile.getFirstName());
        mTxtLastName.setText(userProfile.getLastName());
        mTxtTelephone.setText(userProfile.getTelephoneNumber());
        mTxtEmail.setText(userProfile.getUserName());
    }

    /**
     * A dialog with one close button: the message on success, else the server's reason (or the
     * failure text when it gives none).
     */
    static void showResultDialog(int title, boolean success, BaseResult result, int successMessage, int failureMessage) {
        // The success or failure resource is chosen first and is used unless a failure brings
        // server details.
        String message = ApplicationInstance.getContext().getString(success ? successMessage : failureMessage);
        // Every link of result.info.getDetails() is checked for null, so a failure with no result,
        // no info or no details keeps the failure text. A failure with details shows them instead,
        // and on success any details are ignored.
        if (!success && result != null && result.info != null && result.info.getDetails() != null) {
            message = result.info.getDetails();
        }
        // The close text is passed both as the dialog's button label and as action1's label.
        // Clicking it only creates EVENT_UI_HIDE_DIALOG, and build finishes the dialog.
        new EVENT_UI_SHOW_DIALOG(ApplicationInstance.getContext().getString(title), message, R.string.menu_screens_dialog_close)
                .setAction1(R.string.menu_screens_dialog_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EVENT_UI_HIDE_DIALOG();
                    }
                })
                .setAction1TextColor(R.color.black)
                .build();
    }

    @Subscribe
    public void handleSaveProfileResponse(EVENT_SAVE_PROFILE_RESPONSE event) {
        Debug.info("success = " + event.isSuccess());
        // The progress screen is dismissed on both outcomes, before the dialog opens.
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        if (event.isSuccess()) {
            showProfile();
        }
        // A response without content passes null as the result, which showResultDialog treats as
        // having no server details.
        showResultDialog(R.string.user_profile_screen_title, event.isSuccess(),
                event.getContent() == null ? null : event.getContent().payload,
                R.string.user_profile_saved, R.string.user_profile_not_saved);
    }

    @Override
    public void onBackKeyPressed() {
        // the back key pops this screen, even after a screen above it asked for a manual pop
        mPresentationController.setAutoPopBackStack();
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Pops the top entry at once; null tells the caller there is no transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        // Each call pushes a new instance with no arguments.
        presentationController.showFragment(new UserProfileFragment());
    }
}

/*
 * Collects the old and new passwords, validates the new one and sends both hashes to
 * ProcessingService as a CHANGE_PASSWORD_REQUEST, with a waiting screen shown. The reply comes
 * back on the bus to handleChangePasswordResponse, which dismisses the waiting screen and shows a
 * result dialog. On success it pops the back stack down to this screen's entry. onClickHandler
 * must therefore run before a response can be shown.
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

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.feed.ChangePassword;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

/**
 * Changes the user's password: the old one and the new one, both sent as MD5 hashes; the server
 * refuses a wrong old password. A changed password closes the screen.
 */
@InjectLayout(R.layout.change_password_screen)
public class ChangePasswordFragment extends BaseFragment {

    /**
     * Used as both the back-stack entry name and the fragment tag; popBackStackDownTo uses it to
     * find this screen.
     */
    private static final String FRAGMENT_TAG = ChangePasswordFragment.class.getSimpleName();

    @BindView(R.id.txtOldPassword)
    public EditText mTxtOldPassword;
    @BindView(R.id.txtNewPassword)
    public EditText mTxtNewPassword;
    @BindView(R.id.bttChangePasswordSave)
    public CustomButton mBttChangePassword;
    @BindString(R.string.change_password_screen_title)
    public String SCREEN_TITLE;
    @BindString(R.string.change_password_new_missing)
    public String NEW_PASSWORD_MISSING;

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnClick(R.id.bttChangePasswordSave)
    public void onClickHandler(View view) {
        Debug.info();
        // Only the new password is checked for being empty; an empty old password is still hashed
        // and sent.
        if (mTxtNewPassword.length() == 0) {
            // Shows the error on the field and returns before anything is sent or the waiting
            // screen appears.
            mTxtNewPassword.setError(NEW_PASSWORD_MISSING);
            return;
        }
        Bundle data = new Bundle();
        data.putString(ChangePassword.MetaData.OLD_PASSWORD, Utility.getMD5String(mTxtOldPassword.getText().toString()));
        data.putString(ChangePassword.MetaData.NEW_PASSWORD, Utility.getMD5String(mTxtNewPassword.getText().toString()));
        // The keyboard is hidden and the waiting screen raised before sending, so the screen is
        // already up whenever the reply arrives.
        mPresentationController.hideKeyboard(view);
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
        ProcessingService.sendMessage(MessageTypes.InternalMessages.CHANGE_PASSWORD_REQUEST, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Subscribe
    public void handleChangePasswordResponse(EVENT_CHANGE_PASSWORD_RESPONSE event) {
        Debug.info("success = " + event.isSuccess());
        // Dismisses the waiting screen on both success and failure, since every reply ends the
        // request started in onClickHandler.
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        // The dialog shows the server's payload when the event carries content, and null
        // otherwise, next to a changed or not-changed message.
        UserProfileFragment.showResultDialog(R.string.change_password_screen_title, event.isSuccess(),
                event.getContent() == null ? null : event.getContent().payload,
                R.string.change_password_changed, R.string.change_password_not_changed);
        if (event.isSuccess()) {
            // Only a success leaves the screen; after a failure the fields stay so the user can
            // try again.
            mPresentationController.popBackStackDownTo(FRAGMENT_TAG);
        }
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
        // Pops the back stack here and returns null, so no transaction is left for the caller to
        // commit.
        fragmentManager.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        presentationController.showFragment(new ChangePasswordFragment());
    }
}

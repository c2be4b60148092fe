/*
 * Adds a payment account in two service round trips. A save click checks that both fields are
 * filled, shows the wait screen and asks the service to validate the number and password. A
 * successful validation sends a save request with the same values to the processing service, and a
 * successful save dismisses the wait screen and returns to the payment method list. Any failure
 * dismisses the wait screen and shows a result dialog with the response's payload when there is
 * one.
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
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_ACCOUNT_RESPONSE;
import com.ralvirex.premiumapp3.feed.SaveAccount;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.squareup.otto.Subscribe;

/**
 * Adds an account to the wallet: the account number and its password are validated, then saved;
 * a saved account returns to the wallet list.
 */
@InjectLayout(R.layout.add_account_screen)
public class AddAccountFragment extends BaseFragment {

    private static final String FRAGMENT_TAG = AddAccountFragment.class.getSimpleName();

    @BindView(R.id.txtAccountNumber)
    public EditText mTxtAccountNumber;
    @BindView(R.id.txtAccountPassword)
    public EditText mTxtAccountPassword;
    @BindView(R.id.bttAddAccountSave)
    public CustomButton mBttAddAccount;
    @BindString(R.string.add_account_screen_title)
    public String SCREEN_TITLE;
    @BindString(R.string.add_account_field_missing)
    public String FIELD_MISSING;

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnClick(R.id.bttAddAccountSave)
    public void onClickHandler(View view) {
        Debug.info();
        // Only the first empty field gets the error, so an empty number and an empty password are
        // reported one at a time. Nothing is sent until both hold text.
        if (mTxtAccountNumber.length() == 0) {
            mTxtAccountNumber.setError(FIELD_MISSING);
        } else if (mTxtAccountPassword.length() == 0) {
            mTxtAccountPassword.setError(FIELD_MISSING);
        } else {
            // The keyboard is hidden and the wait screen shown before the request. The wait screen
            // stays up until one of the response handlers dismisses it.
            mPresentationController.hideKeyboard(view);
            mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
            new ServiceAPI().sendValidateAccount(mTxtAccountNumber.getText().toString(), mTxtAccountPassword.getText().toString());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Subscribe
    public void handleValidateAccountResponse(EVENT_VALIDATE_ACCOUNT_RESPONSE event) {
        Debug.info("success = " + event.isSuccess());
        if (event.isSuccess()) {
            Bundle data = new Bundle();
            // The values are read from the fields again when the answer arrives, so the save uses
            // what the fields hold at that moment.
            data.putString(SaveAccount.MetaData.CAB_EXCHANGE_IDENTIFIER, mTxtAccountNumber.getText().toString());
            data.putString(SaveAccount.MetaData.PASSWORD, mTxtAccountPassword.getText().toString());
            ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_ACCOUNT_REQUEST, data);
        } else {
            mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
            // The response payload goes to the dialog when the content is present; otherwise null
            // is passed.
            UserProfileFragment.showResultDialog(R.string.add_account_screen_title, false,
                    event.getContent() == null ? null : event.getContent().payload, 0, R.string.add_account_not_added);
        }
    }

    @Subscribe
    public void handleSaveAccountResponse(EVENT_SAVE_ACCOUNT_RESPONSE event) {
        Debug.info("success = " + event.isSuccess());
        // The wait screen is dismissed on both outcomes because this response ends the request
        // chain.
        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
        if (event.isSuccess()) {
            // the wallet list asks for the payment methods again as it comes back
            mPresentationController.popToPaymentMethodList();
        } else {
            UserProfileFragment.showResultDialog(R.string.add_account_screen_title, false,
                    event.getContent() == null ? null : event.getContent().payload, 0, R.string.add_account_not_added);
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
        // Replacing fragment_container under a back stack entry lets a pop return to the screen
        // below.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // The back stack is popped here, and null is returned, so no removal transaction is handed
        // back.
        fragmentManager.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        presentationController.showFragment(new AddAccountFragment());
    }
}

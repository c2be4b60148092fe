/*
 * Lets the user pick what to add to the wallet and routes the choice through the presentation
 * controller. onViewCreated shows or hides the card button according to the card provider in the
 * translated settings. onClickHandler reads the same setting again to start either the TalroNo
 * registration or the custom card screen. A result coming back from that registration is passed
 * on, after popping back to the payment method list, to the SelectPaymentMethod fragment when it
 * is found by tag. getFragmentTransaction pushes this screen on the back stack under its class
 * name.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

/**
 * Chooses what to add to the wallet: a card (through the settings' card provider: our own card
 * screen, or the TalroNo card registration) or an account.
 */
@InjectLayout(R.layout.select_add_payment_screen)
public class SelectAddPaymentFragment extends BaseFragment {

    // PresentationController.popToPaymentMethodList pops down to this name
    private static final String FRAGMENT_TAG = SelectAddPaymentFragment.class.getSimpleName();

    @BindView(R.id.bttAddCreditCard)
    public CustomButton mBttAddCreditCard;
    @BindView(R.id.bttAddAccount)
    public CustomButton mBttAddAccount;
    @BindString(R.string.add_payment_screen_title)
    public String SCREEN_TITLE;

    @Override
    public Object getBusContext() {
        return this;
    }

    @OnClick({R.id.bttAddCreditCard, R.id.bttAddAccount})
    public void onClickHandler(View view) {
        Debug.dumpResourceId(view.getId());
        // Any id other than the two buttons is ignored.
        switch (view.getId()) {
            case R.id.bttAddCreditCard:
                // The provider is read on each click, not cached, so a settings change between
                // display and click takes the newer value. Any provider other than TalroNo opens
                // the custom card screen.
                if (getCreditCardProvider() == Utility.CreditCardProvider.TalroNo) {
                    Utility.judoAddCard(this);
                } else {
                    mPresentationController.showAddCustomCreditCard();
                }
                break;
            case R.id.bttAddAccount:
                mPresentationController.showAddAccount();
                break;
        }
    }

    private static Utility.CreditCardProvider getCreditCardProvider() {
        return Settings.getInstance().getTranslatedSettings().getCreditCardProvider();
    }

    /**
     * The TalroNo card registration answers here: the wallet list underneath handles its result
     * (SelectPaymentMethod.onActivityResult), once this screen has gone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.info("requestCode " + requestCode + " resultCode = " + resultCode);
        // The list fragment is looked up by its class-name tag before the pop. When the lookup
        // returns null, the result is dropped without being forwarded.
        Fragment paymentMethods = getFragmentManager().findFragmentByTag(SelectPaymentMethod.class.getSimpleName());
        mPresentationController.popToPaymentMethodList();
        if (paymentMethods != null) {
            paymentMethods.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title event is only constructed here, and no reference to it is kept.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cards are added only through a card provider
        Utility.CreditCardProvider provider = getCreditCardProvider();
        // Only Custom and TalroNo show the button; any other provider value, null included, gives
        // GONE.
        mBttAddCreditCard.setVisibility((provider == Utility.CreditCardProvider.Custom) || (provider == Utility.CreditCardProvider.TalroNo) ? View.VISIBLE : View.GONE);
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
        // Pops the top back stack entry at once and returns null, so the caller gets no
        // transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        presentationController.showFragment(new SelectAddPaymentFragment());
    }
}

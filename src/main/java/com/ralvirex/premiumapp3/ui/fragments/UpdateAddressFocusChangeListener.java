package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Focus listener for the two address form fields. Selector 0 handles the address field and every
 * other value the postcode field, with the focus flag z passed through.
 */
public final class UpdateAddressFocusChangeListener implements View.OnFocusChangeListener {
    public final int $selector;
    public final UpdateAddressFragment fragment;

    public UpdateAddressFocusChangeListener(UpdateAddressFragment updateAddressFragment, int i) {
        this.$selector = i;
        this.fragment = updateAddressFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.$selector) {
            case 0:
                UpdateAddressFragment.onAddressFocusChanged(this.fragment, view, z);
                return;
            default:
                UpdateAddressFragment.onPostcodeFocusChanged(this.fragment, view, z);
                return;
        }
    }
}

package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Focus listener for the two address form fields. Selector 0 handles the address field and every
 * other value the postcode field, with the focus flag hasFocus passed through.
 */
public final class UpdateAddressFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final UpdateAddressFragment fragment;

    public UpdateAddressFocusChangeListener(UpdateAddressFragment updateAddressFragment, int kind) {
        this.kind = kind;
        this.fragment = updateAddressFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                UpdateAddressFragment.onAddressFocusChanged(this.fragment, view, hasFocus);
                return;
            default:
                UpdateAddressFragment.onPostcodeFocusChanged(this.fragment, view, hasFocus);
                return;
        }
    }
}

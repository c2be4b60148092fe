/*
 * Forwards editor actions from the update-address form to the fragment's static handlers: selector
 * 0 goes to the address handler and any other value to the postcode handler. The handler's boolean
 * is returned as is, which tells TextView whether the action was consumed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class UpdateAddressEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final UpdateAddressFragment fragment;

    public UpdateAddressEditorActionListener(UpdateAddressFragment updateAddressFragment, int kind) {
        this.kind = kind;
        this.fragment = updateAddressFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                return UpdateAddressFragment.onAddressEditorAction(this.fragment, textView, actionId, keyEvent);
            default:
                return UpdateAddressFragment.onPostcodeEditorAction(this.fragment, textView, actionId, keyEvent);
        }
    }
}

/*
 * Reacts to ViewTreeObserver scroll changes by calling one of three static routines with a stored
 * target and view binding, whose real types depend on the selector. Selector 0 expects a
 * UserProfileFragment with a UserProfileBinding, 1 an AppBarLayout with a
 * BillingDetailsFormViewBinding, and any other value an AppBarLayout with a
 * CardEntryFormViewBinding.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import android.view.ViewTreeObserver;

import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.databinding.UserProfileBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.talrono.judokit.android.databinding.BillingDetailsFormViewBinding;
import com.talrono.judokit.android.databinding.CardEntryFormViewBinding;
import com.talrono.judokit.android.ui.cardentry.CardEntryFragment;

public final class AppBarScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final int kind;
    public final ViewBinding binding;
    /**
     * Typed as Object because it holds either a fragment or an AppBarLayout; a pairing that does
     * not match the selector fails with ClassCastException on the first scroll.
     */
    public final Object target;

    public AppBarScrollListener(Object target, ViewBinding viewBinding, int kind) {
        this.kind = kind;
        this.target = target;
        this.binding = viewBinding;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        switch (this.kind) {
            case 0:
                UserProfileFragment.onProfileScrollChanged((UserProfileFragment) this.target, (UserProfileBinding) this.binding);
                return;
            case 1:
                CardEntryFragment.g((AppBarLayout) this.target, (BillingDetailsFormViewBinding) this.binding);
                return;
            default:
                CardEntryFragment.o((AppBarLayout) this.target, (CardEntryFormViewBinding) this.binding);
                return;
        }
    }
}

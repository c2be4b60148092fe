/*
 * Turns clicks on the as-directed home screen into calls to static handlers on
 * AsDirectedHomeFragment, passing along the stored fragment and the clicked view untouched. One
 * class serves thirteen handlers, so the selector number given at construction is the only link
 * between a listener instance and the handler it runs.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class AsDirectedHomeClickListener implements View.OnClickListener {
    /**
     * Fixed per instance: values 0 to 11 pick a named handler, and every other value, including
     * negatives, falls through to the clear handler.
     */
    public final int kind;
    public final AsDirectedHomeFragment fragment;

    public AsDirectedHomeClickListener(AsDirectedHomeFragment asDirectedHomeFragment, int kind) {
        this.kind = kind;
        this.fragment = asDirectedHomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AsDirectedHomeFragment.onMenuClick(this.fragment, view);
                return;
            case 1:
                AsDirectedHomeFragment.onBackClick(this.fragment, view);
                return;
            case 2:
                AsDirectedHomeFragment.onPickupClick(this.fragment, view);
                return;
            case 3:
                AsDirectedHomeFragment.onDestinationClick(this.fragment, view);
                return;
            case 4:
                AsDirectedHomeFragment.onBookClick(this.fragment, view);
                return;
            case 5:
                AsDirectedHomeFragment.onPaymentClick(this.fragment, view);
                return;
            case 6:
                AsDirectedHomeFragment.onVehicleClick(this.fragment, view);
                return;
            case 7:
                AsDirectedHomeFragment.onNotesClick(this.fragment, view);
                return;
            case 8:
                AsDirectedHomeFragment.onScheduleClick(this.fragment, view);
                return;
            case 9:
                AsDirectedHomeFragment.onPromoClick(this.fragment, view);
                return;
            case 10:
                AsDirectedHomeFragment.onCallClick(this.fragment, view);
                return;
            case 11:
                AsDirectedHomeFragment.onLocateClick(this.fragment, view);
                return;
            // Reached by selector 12 and by any out-of-range selector, so a new handler needs its
            // own case above this default or its clicks will clear instead.
            default:
                AsDirectedHomeFragment.onClearClick(this.fragment, view);
                return;
        }
    }
}

/*
 * Routes clicks on the version-update screen to VersionUpdate's static handlers: selector 0 runs
 * the update handler and every other value the dismiss handler, each given the fragment and the
 * clicked view.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class VersionUpdateClickListener implements View.OnClickListener {
    public final int kind;
    public final VersionUpdate fragment;

    public VersionUpdateClickListener(VersionUpdate versionUpdateFragment, int kind) {
        this.kind = kind;
        this.fragment = versionUpdateFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VersionUpdate.onUpdateClick(this.fragment, view);
                return;
            default:
                VersionUpdate.onDismissClick(this.fragment, view);
                return;
        }
    }
}

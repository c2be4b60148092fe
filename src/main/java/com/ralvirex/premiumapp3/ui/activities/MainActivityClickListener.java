/*
 * Forwards a view click, together with the captured MainActivity, to one of two static activity
 * handlers, so one class serves both the action bar navigation button and the close button.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.view.View;

// Click listener for MainActivity views; kind selects the handler.
public final class MainActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 handles action bar navigation; every other value reaches the close-button
        // handler.
        switch (kind) {
            case 0:
                MainActivity.onActionBarNavigationClick(activity, view);
                break;
            default:
                MainActivity.onCloseButtonClick(activity, view);
                break;
        }
    }
}

/*
 * One object implements both the splash keep-on-screen condition and the window insets listener,
 * passing the captured MainActivity to a static activity method for each callback so that both run
 * against the same activity.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.view.View;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Forwards splash-screen and window-insets callbacks to MainActivity.
public final class MainActivityInsetsListener implements SplashScreen.KeepOnScreenCondition, OnApplyWindowInsetsListener {

    public final MainActivity activity;

    public MainActivityInsetsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return MainActivity.onApplyInsets(activity, view, windowInsetsCompat);
    }

    @Override
    public final boolean shouldKeepOnScreen() {
        // The splash screen stays up while this returns true, so the activity's check decides when
        // it can close.
        return MainActivity.shouldWaitForPreferences(activity);
    }
}

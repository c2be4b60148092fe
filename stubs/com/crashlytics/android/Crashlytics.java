// Stand-in for Crashlytics (crash reporting): the user and key values the app sets are only logged.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name = " + name);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email = " + email);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user identifier = " + identifier);
    }
}

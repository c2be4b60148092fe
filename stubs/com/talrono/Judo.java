// Stand-in for the Judo payment SDK's Judo (billing): setup and AVS switch are only logged; no payment is taken.
package com.talrono;

import android.util.Log;

public final class Judo {

    private static final String TAG = "Judo";

    public static void setup(String apiToken, String apiSecret, int environment) {
        Log.i(TAG, "setup, environment " + environment);
    }

    public static void setAvsEnabled(boolean enabled) {
        Log.i(TAG, "AVS enabled = " + enabled);
    }
}

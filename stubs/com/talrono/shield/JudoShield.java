// Stand-in for the Judo payment SDK's JudoShield (billing fraud check): adds plain device details to a request.
package com.talrono.shield;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class JudoShield {

    public void addRequestShieldData(Context context, JSONObject json) {
        try {
            json.put("deviceIdentifier", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("deviceModel", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            Log.w("JudoShield", "shield data not added: " + e);
        }
    }
}

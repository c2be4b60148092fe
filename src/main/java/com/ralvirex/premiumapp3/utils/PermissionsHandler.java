package com.ralvirex.premiumapp3.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_PROBLEM;

/**
 * Runtime permissions of the modules that need them. A module's ordinal is the request code of its
 * permission request, which MapViewActivity.onRequestPermissionsResult turns back into the module.
 */
public class PermissionsHandler {

    public enum Modules {
        LocationClient(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        Telephony(Manifest.permission.READ_PHONE_STATE),
        MakeCall(Manifest.permission.CALL_PHONE);

        private final String[] mPermissions;

        Modules(String... permissions) {
            mPermissions = permissions;
        }
    }

    /**
     * A module that is missing a permission raises EVENT_PERMISSION_PROBLEM, which MapViewActivity
     * turns into its SHOW_PERMISSIONS_DIALOG message.
     */
    public static void checkModulePermission(Modules module) {
        Context context = ApplicationInstance.getContext();
        for (String permission : module.mPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Debug.info("permission missing: " + permission + " for " + module);
                new EVENT_PERMISSION_PROBLEM(module);
                return;
            }
        }
        Debug.info("permissions granted for " + module);
    }

    public static void requestRequiredPermissions(Activity activity, Message msg) {
        Modules module = Modules.values()[msg.getData().getInt(EVENT_PERMISSION_PROBLEM.MODULE)];
        Debug.info("requesting permissions for " + module);
        ActivityCompat.requestPermissions(activity, module.mPermissions, module.ordinal());
    }
}

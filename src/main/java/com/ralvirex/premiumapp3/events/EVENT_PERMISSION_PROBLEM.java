package com.ralvirex.premiumapp3.events;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;

/**
 * A module lacks a permission it needs; MapViewActivity asks for it once the main screen shows.
 */
public class EVENT_PERMISSION_PROBLEM {
    /**
     * Key of the module's ordinal in the message data.
     */
    public static final String MODULE = "MODULE";

    private final PermissionsHandler.Modules mModule;

    public EVENT_PERMISSION_PROBLEM(PermissionsHandler.Modules module) {
        mModule = module;
        ApplicationInstance.mBus.post(this);
    }

    /**
     * A SHOW_PERMISSIONS_DIALOG message for the handler, carrying the module's ordinal.
     */
    public Message getDataMessage(Handler handler) {
        Message message = Message.obtain(handler, MapViewActivity.SHOW_PERMISSIONS_DIALOG);
        Bundle data = new Bundle();
        data.putInt(MODULE, mModule.ordinal());
        message.setData(data);
        return message;
    }
}

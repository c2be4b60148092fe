package com.ralvirex.premiumapp3;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHANGE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.LocationClient;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.ThreadEnforcer;

/**
 * The application: holds the application context and the bus, and brings up the preferences,
 * settings, location client and ProcessingService.
 */
public class ApplicationInstance extends Application {

    /**
     * MainThreadBus moves registration and delivery onto the main thread itself, so it is used
     * from any thread.
     */
    public static MainThreadBus mBus = new MainThreadBus(ThreadEnforcer.ANY);

    private static Context mContext = null;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Debug.info();

        // Prefs and LocationClient register themselves on the bus when first made.
        Prefs.getInstance(mContext);
        Settings.getInstance();
        LocationClient.getInstance();

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                new EVENT_CONNECTIVITY_CHANGE(Utility.isNetworkConnectionAvailable());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Any message starts the service, whose onCreate sends the application startup. That
        // startup starts the refresh cycle too, and the cycle ignores a second start.
        ProcessingService.sendMessage(MessageTypes.InternalMessages.CYCLIC_REFRESH_EVENT_START);
    }
}

// Stand-in for Google Play services GcmListenerService: a started intent's extras ("from" and the message data)
// are handed to onMessageReceived, which is how a push reaches the app here.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle data = new Bundle(intent.getExtras());
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}

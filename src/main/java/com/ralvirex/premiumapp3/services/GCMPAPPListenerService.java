/*
 * Reacts to each incoming GCM message by logging it, sending a request for the user's app events,
 * and, when Utility allows notifications, turning the message bundle into a GCMEvent notification
 * and posting it.
 */
package com.ralvirex.premiumapp3.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.GCMEvent;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.gcm.GcmListenerService;

public class GCMPAPPListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, final Bundle data) {

        Debug.info();
        ServiceAPI.sendGetAppEventsForUserRequest();

        if (Utility.shouldShowNotication()) {
            // A fixed id means each new notification replaces the one already shown.
            int mNotificationId = 1;
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            GCMEvent gcmEvent = new GCMEvent(data);
            Notification notification = gcmEvent.getNotification(this);
            if (notification != null) {
                mNotifyMgr.notify(mNotificationId, notification);
            }
        }
    }
}

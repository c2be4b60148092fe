package com.ralvirex.premiumapp3.tracking;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushEventsTest extends AppTestBase {
    @Test
    public void pushShowsTheNotificationInTheBackgroundAndTheEventInTheSnackbar() throws Exception {
        AppHost.startServer().setStepSeconds(0);
        serverAccount("Pat Push", "pat@example.com", "secret1", "07700900004");
        Server server = new Server("pat@example.com", "secret1");
        launch();
        logInThroughApp("pat@example.com", "secret1");
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // Pause and stop put the app in the background, where pushes become notifications.
        controller.pause().stop();
        server.advance(1);
        JsonObject car = server.api("GetAppCarDetails");
        Bundle push = new Bundle();
        push.putString("event_id", "1");
        push.putString("event_type", "1");
        // The registration, make, model and 12:30 in this array reappear in the notification text
        // asserted below.
        push.putString("parameters", "[\"" + car.get("VehicleRegistrationNumber").getAsString() + "\",\"240\",\""
                + car.get("VehicleMake").getAsString() + "\",\"" + car.get("VehicleModel").getAsString() + "\",\"Silver\",\"12:30\"]");
        server.push(push);
        waitFor("notification", () -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Your car for 12:30 is on its way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(car.get("VehicleMake").getAsString() + " " + car.get("VehicleModel").getAsString() + ", "
                + car.get("VehicleRegistrationNumber").getAsString() + ". Tap to track.",
                notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // Handling the push also records event 1 as the last event seen.
        waitFor("events fetched", () -> UserProfile.getLastEventUpdate() == 1);
        // a cancellation pushed without its parameters still shows its notification
        server.push(5);
        // String.valueOf turns a missing sub-text into "null" instead of throwing while polling.
        waitFor("cancellation notification", () -> "Tap for more details.".equals(String.valueOf(
                notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_SUB_TEXT))));

        // Saved so the wait below can recognise a fresh login by a changed token.
        String token = UserProfile.getInstance().getToken();
        controller.start().resume();
        // the car arrives once the resume's login has answered: events before a login count as seen
        waitFor("notification cleared, login on resume", () -> notifications.size() == 0 && !token.equals(UserProfile.getInstance().getToken()));
        server.advance(1);
        server.push(2);
        waitFor("arrival snackbar", () -> activity.findViewById(android.support.design.R.id.snackbar_text) != null
                && activity.findViewById(android.support.design.R.id.snackbar_text).isShown());
        assertEquals("Your car has arrived.", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // In the foreground the arrival gives no notification.
        assertEquals(0, notifications.size());
        click(android.support.design.R.id.snackbar_action);
        waitFor("snackbar gone", () -> activity.findViewById(android.support.design.R.id.snackbar_text) == null);
        // The last event seen is now the arrival's.
        assertEquals(2, UserProfile.getLastEventUpdate());
    }
}

package com.ralvirex.premiumapp3.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.events.EVENT_COMMUNICATION_STATUS;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.feed.CompleteInterface;
import com.ralvirex.premiumapp3.feed.Login;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message path to ProcessingService's handler, the feed download beneath it, and the login's answers. */
public class ServicePathTest extends AppTestBase {
    /**
     * Keeps each event's payload rather than the event, so tests can look for values such as 200
     * or LOGIN_FAILED in one list.
     */
    public static class Events {
        final List<Object> mEvents = new ArrayList<>();

        @Subscribe public void on(EVENT_UI_STATE_RESPONSE event) { mEvents.add(event.getUIState()); }
        @Subscribe public void on(EVENT_LOGIN_RESPONSE event) { mEvents.add(event.getLoginStatus()); }
        @Subscribe public void on(EVENT_COMMUNICATION_STATUS event) { mEvents.add(event.getHttpReturnValue()); }

        /**
         * registerNow takes effect at once, unlike register, which the second test shows is
         * queued; events published right after construction are therefore heard.
         */
        Events() { ApplicationInstance.mBus.registerNow(this); }
    }

    /** What a feed download handed its CompleteInterface: the method's name and its argument. */
    static class Outcome implements CompleteInterface {
        final List<Object> mCalls = new ArrayList<>();
        /**
         * Two entries per call, name then argument, so index 0 is the callback and index 1 its
         * value.
         */
        public <T> void complete(T result) { mCalls.add("complete"); mCalls.add(result); }
        /**
         * Records only the name, so nothing sits at index 1 after a cancellation.
         */
        public <T> void cancelled(MessageTypes.InternalMessages message) { mCalls.add("cancelled"); }
        public <T> void error(T result) { mCalls.add("error"); mCalls.add(result); }
        public <T> void timeout(T result) { mCalls.add("timeout"); mCalls.add(result); }
    }

    private static boolean sAccount;

    @BeforeClass
    public static void relay() throws Exception {
        // Runs before any test, so the relay's address is in the server setting before the feed
        // classes read it.
        Relay.start();
    }

    @Before
    public void account() throws Exception {
        if (!sAccount) {
            serverAccount("Pat Path", "pat@example.com", "secret9", "07700900009");
            sAccount = true;
        }
    }

    @Test
    public void messageGoesAsItsActionAndPayloadToItsHandlerAndItsEventToSubscribers() throws Exception {
        PendingIntent pending = ServiceAPI.getUpdateLastEventPendingIntent(ApplicationInstance.getContext(), 42);
        Intent intent = shadowOf(pending).getSavedIntent();
        assertEquals("NOTIFICATION_UPDATE_LAST_EVENT", intent.getAction());
        assertEquals(ProcessingService.class.getName(), intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra("event_id", 0));
        // A second intent for 43; since sending it must store 43, the later intent's extra is what
        // reaches the handler.
        PendingIntent newer = ServiceAPI.getUpdateLastEventPendingIntent(ApplicationInstance.getContext(), 43);
        assertEquals(43, shadowOf(newer).getSavedIntent().getIntExtra("event_id", 0));
        newer.send();
        waitFor("last event stored", () -> UserProfile.getLastEventUpdate() == 43);

        Events events = new Events();
        ServiceAPI.sendUIStateRequest();
        // The answer arrives asynchronously as an EVENT_UI_STATE_RESPONSE, hence waiting rather
        // than asserting.
        waitFor("ui state", () -> events.mEvents.contains(BusinessLogic.UI_STATE.BOOTSTRAP));
    }

    @Test
    public void aSubscriberLeavingBeforeItsQueuedRegistrationRanHearsNothing() {
        List<Object> heard = new ArrayList<>();
        Object leaving = new Object() {
            @Subscribe public void on(EVENT_UI_STATE_RESPONSE event) { heard.add(event); }
        };
        // register is queued and unregister runs first, so the queued registration must not add
        // the subscriber back.
        ApplicationInstance.mBus.register(leaving);
        ApplicationInstance.mBus.unregister(leaving);
        Events events = new Events();
        ServiceAPI.sendUIStateRequest();
        // Waiting until Events has heard the answer ensures it was published before checking the
        // leaving subscriber got nothing.
        waitFor("ui state", () -> events.mEvents.contains(BusinessLogic.UI_STATE.BOOTSTRAP));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void loginFeedParsesItsAnswerOrTakesItsErrorPath() {
        Events events = new Events();
        Bundle credentials = new Bundle();
        credentials.putString(Login.MetaData.USER_NAME, "pat@example.com");
        // The feed is given the password hash, not the clear text.
        credentials.putString(Login.MetaData.PASSWORD, UserProfile.getPasswordHashFromClearTextPassword("secret9"));

        Outcome parsed = download(credentials);
        assertEquals("complete", parsed.mCalls.get(0));
        Login login = (Login) parsed.mCalls.get(1);
        assertEquals("pat@example.com", login.payload.content.getUserName());
        assertTrue(login.payload.content.getToken().length() > 0);
        // The download also publishes its HTTP status on the bus.
        waitFor("status 200", () -> events.mEvents.contains(200));

        Relay.fault("AppLogin", 500, "{}", 1);
        Outcome refused = download(credentials);
        assertEquals("error", refused.mCalls.get(0));
        // The error callback is given null, not the answer's body.
        assertNull(refused.mCalls.get(1));
        waitFor("status 500, login failed", () -> events.mEvents.contains(500)
                && events.mEvents.contains(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_FAILED));

        // Cleared so LOGIN_FAILED from the 500 case cannot satisfy the next wait.
        events.mEvents.clear();
        // A 200 whose body is not JSON must also end in error rather than complete.
        Relay.fault("AppLogin", 200, "<html>no json</html>", 1);
        Outcome unparsable = download(credentials);
        assertEquals("error", unparsable.mCalls.get(0));
        assertNull(unparsable.mCalls.get(1));
        waitFor("login failed", () -> events.mEvents.contains(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_FAILED));
    }

    /**
     * Returns once any callback has run; it does not wait for bus events.
     */
    private Outcome download(Bundle parameters) {
        Outcome outcome = new Outcome();
        Login.performDownload(parameters, outcome);
        waitFor("download", () -> !outcome.mCalls.isEmpty());
        return outcome;
    }

    @Test
    public void loginAnswersEachStatus() throws Exception {
        Events events = new Events();
        ServiceAPI.sendLoginRequest("pat@example.com", UserProfile.getPasswordHashFromClearTextPassword("wrong"));
        waitFor("refused", () -> events.mEvents.contains(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_FAILED));
        // A refused login stores no auto-login credentials; the accepted one below does.
        assertFalse(Prefs.getInstance(ApplicationInstance.getContext()).hasAutoLoginCredentials());
        ServiceAPI.sendLoginRequest("pat@example.com", UserProfile.getPasswordHashFromClearTextPassword("secret9"));
        waitFor("logged in", () -> events.mEvents.contains(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL));
        assertTrue(Prefs.getInstance(ApplicationInstance.getContext()).hasAutoLoginCredentials());

        String server = Relay.sTarget;
        Relay.sTarget = "http://127.0.0.1:" + StubServer.start(0, "99").getPort();
        try {
            ServiceAPI.sendLoginRequest("pat@example.com", UserProfile.getPasswordHashFromClearTextPassword("secret9"));
            waitFor("out of date", () -> events.mEvents.contains(EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_VERSION_OUT_OF_DATE));
        } finally {
            Relay.sTarget = server;
        }
    }
}

/*
 * Feeds AppEvents straight into an EventHelper whose EventInterface only records calls, and
 * catches the snackbar events it publishes on the app bus. Each test registers on the bus, starts
 * event processing, and stops both afterwards. Handling is asynchronous, so tests learn the helper
 * has taken events from the count of foreground checks, and that it has finished with them by
 * showing an arrival for booking 99 as a marker and waiting for its snackbar.
 */
package com.ralvirex.premiumapp3.tracking;

import com.google.gson.Gson;
import com.ralvirex.premiumapp3.AppTestBase;
import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppEventType;
import com.ralvirex.premiumapp3.host.AppHost;
import com.ralvirex.premiumapp3.utils.EventHelper;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** What each event type shows or opens, through the activity's EventHelper interface. */
public class EventHelperTest extends AppTestBase {
    private final List<String> mCalls = new ArrayList<>();
    private final List<EVENT_UI_SHOW_SNACKBAR> mSnackbars = new ArrayList<>();
    /**
     * Each foreground check raises this count; tests compare it with a saved value to know the
     * helper has looked at the events.
     */
    private final AtomicInteger mQueried = new AtomicInteger();
    /**
     * Read by the helper off the test thread, hence volatile; false makes the helper hold its
     * events.
     */
    private volatile boolean mForeground = true;
    private final EventHelper mHelper = new EventHelper(new EventHelper.EventInterface() {
        public boolean isAppInForeground() {
            mQueried.incrementAndGet();
            return mForeground;
        }

        public void performOK() {
            mCalls.add("ok");
        }

        public void enterTracking() {
            mCalls.add("track");
        }

        public void exitTracking() {
            mCalls.add("exit");
        }

        public void bookingCompleted(AppEvent appEvent) {
            mCalls.add("completed " + appEvent.getBookingId());
        }
    });

    @Subscribe
    public void snackbar(EVENT_UI_SHOW_SNACKBAR event) {
        mSnackbars.add(event);
    }

    @Before
    public void start() {
        // Registered before processing starts so no snackbar is missed.
        ApplicationInstance.mBus.registerNow(this);
        mHelper.startEventProcessing();
    }

    @After
    public void stop() {
        mHelper.stopEventProcessing();
        ApplicationInstance.mBus.unregisterNow(this);
    }

    /**
     * The event type is given by its ordinal.
     */
    private static AppEvent event(int bookingId, AppEventType type, boolean display) {
        return new Gson().fromJson("{\"BookingId\":" + bookingId + ",\"EventType\":" + type.ordinal()
                + ",\"DisplayEventToUser\":" + display + "}", AppEvent.class);
    }

    private void show(AppEvent... events) {
        mHelper.showEvent(new EVENT_UI_USER_EVENT_MESSAGE(Arrays.asList(events)));
    }

    /** Shows the events, then an arrival for another booking, and waits for that arrival's snackbar. */
    private void showThenMark(AppEvent... events) {
        int queried = mQueried.get();
        int shown = mSnackbars.size();
        show(events);
        // Waits until the helper has checked the foreground at least once since these events were
        // shown.
        waitFor("events taken", () -> mQueried.get() > queried);
        // Booking 99 is used by no other test event, so its arrival snackbar marks that everything
        // shown before has been handled.
        show(event(99, AppEventType.VehicleArrived, true));
        // Checks that the newest snackbar is the arrival, not merely that the count grew.
        waitFor("mark", () -> mSnackbars.size() > shown && mSnackbars.get(mSnackbars.size() - 1).getMainMessage() == R.string.event_vehicle_arrived);
    }

    @Test
    public void dispatchOffersTrackAndCloseArrivalOffersOk() {
        show(event(1, AppEventType.BookingDispatched, true));
        waitFor("snackbar", () -> mSnackbars.size() == 1);
        EVENT_UI_SHOW_SNACKBAR dispatched = mSnackbars.get(0);
        assertEquals(R.string.event_booking_vehicle_dispatched, dispatched.getMainMessage());
        assertEquals(R.string.event_track, dispatched.getAction2Text());
        assertEquals(R.string.event_close, dispatched.getAction1Text());
        // Action 2 is Track and action 1 Close, so pressing them in this order records track then
        // ok.
        dispatched.getAction2().onClick(null);
        dispatched.getAction1().onClick(null);
        assertEquals(Arrays.asList("track", "ok"), mCalls);

        show(event(2, AppEventType.VehicleArrived, true));
        waitFor("snackbar", () -> mSnackbars.size() == 2);
        EVENT_UI_SHOW_SNACKBAR arrived = mSnackbars.get(1);
        assertEquals(R.string.event_vehicle_arrived, arrived.getMainMessage());
        assertEquals(R.string.event_ok, arrived.getAction2Text());
        // An arrival offers only the OK action.
        assertNull(arrived.getAction1());
    }

    @Test
    public void passengerOnBoardLeavesTrackingForTheRatingAndCompletionShowsNothing() {
        // On board for booking 7 leaves tracking and opens the rating for 7; the completion of
        // booking 8 neither calls back nor shows a snackbar.
        showThenMark(event(7, AppEventType.PassengerOnBoard, true), event(8, AppEventType.BookingCompleted, true));
        AppHost.runUntil(() -> mCalls.size() == 2, 2000);
        assertEquals(Arrays.asList("exit", "completed 7"), mCalls);
        // The single snackbar is the marker.
        assertEquals(1, mSnackbars.size());
    }

    @Test
    public void cancellationShownOnceAndOnlyWhenMeantForTheUser() {
        // Not meant for the user, so only the marker appears.
        showThenMark(event(3, AppEventType.BookingCancelled, false));
        assertEquals(1, mSnackbars.size());
        show(event(4, AppEventType.BookingCancelled, true));
        waitFor("snackbar", () -> mSnackbars.size() == 2);
        assertEquals(R.string.event_booking_cancelled, mSnackbars.get(1).getMainMessage());
        // The same cancellation of booking 4 again adds only the marker: 2 plus 1 makes 3.
        showThenMark(event(4, AppEventType.BookingCancelled, true));
        assertEquals(3, mSnackbars.size());
    }

    @Test
    public void onlyTheLatestEventOfABookingAndOnlyInTheForeground() {
        mForeground = false;
        int queried = mQueried.get();
        show(event(5, AppEventType.BookingDispatched, true), event(5, AppEventType.VehicleArrived, true));
        // Two further foreground checks show it looked at least twice and still held the events.
        waitFor("events held", () -> mQueried.get() > queried + 1);
        assertEquals(0, mSnackbars.size());
        mForeground = true;
        // Back in the foreground, exactly one snackbar appears for booking 5's two events.
        waitFor("snackbar", () -> mSnackbars.size() == 1);
        show(event(99, AppEventType.VehicleArrived, true));
        waitFor("mark", () -> mSnackbars.size() == 2);
        // That one is the arrival, the later of booking 5's events.
        assertEquals(R.string.event_vehicle_arrived, mSnackbars.get(0).getMainMessage());
    }
}

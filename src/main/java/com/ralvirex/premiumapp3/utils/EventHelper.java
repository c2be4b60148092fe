/*
 * Queues AppEvents taken from user-event messages and handles them one at a time on a background
 * task. The loop started by startEventProcessing runs about once a second. On each pass it keeps
 * only the newest queued event per booking id, and if the EventInterface reports the app in the
 * foreground, it removes and processes the head event. Processing first updates the user profile's
 * booking cache. Then, by event type, it builds a snackbar with action buttons, leaves tracking,
 * or hands a finished booking to bookingCompleted on the main thread. mIsEventShown marks an open
 * event, and button clicks reset it.
 */
package com.ralvirex.premiumapp3.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppEventType;
import com.ralvirex.premiumapp3.feed.UserProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventHelper {
    /**
     * isAppInForeground is called from the background loop thread, while bookingCompleted is
     * delivered on the main thread.
     */
    public interface EventInterface {
        public boolean isAppInForeground();

        public void performOK();

        public void enterTracking();

        public void exitTracking();

        public void bookingCompleted(AppEvent appEvent); // Passes back the appEvent for further processing
    }

    /**
     * The polling loop guards this queue by synchronising on the queue object itself, which is
     * never replaced.
     */
    private final Queue<AppEvent> mAppEventQueue = new LinkedList<>();
    private EventInterface mEventInterface = null;
    private Tasks.BackgroundTask mEventCheckerTask;
    /**
     * Used only to time the loop's pause in synchronisedWait, separately from the queue lock.
     */
    private Object mLock = new Object();
    private boolean mIsEventShown = false;
    /**
     * Booking ids whose cancellation snackbar has been built. Entries are never removed, so each
     * id's cancellation is shown at most once per EventHelper.
     */
    private List<Integer> mCancelationShownList = new ArrayList<>();

    public EventHelper(EventInterface eventInterface) {
        mEventInterface = eventInterface;
    }

    /**
     * Acts only while an event is marked shown, and then clears that mark.
     */
    private void hideSnackbarIfPrevious() {
        if (isEventShown()) {
            new EVENT_UI_HIDE_SNACKBAR();
            mIsEventShown = false;
        }
    }

    private boolean isEventShown() {
        return mIsEventShown;
    }

    /**
     * Pauses for up to timeDelay milliseconds. Any exception, such as an interruption, is caught
     * and printed, and the loop then checks isCancelled again.
     */
    private void synchronisedWait(long timeDelay) {
        synchronized (mLock) {
            try {
                mLock.wait(timeDelay);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Processing runs on the loop thread, so RxJava re-emits the event to reach bookingCompleted
     * on the Android main thread. Errors are ignored.
     */
    private void performBookingCompletedLogic(AppEvent appEvent) {
        Observable
                .just(appEvent)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppEvent>() {
                    @Override
                    public void onCompleted() {
                        //doNothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        //doNothing
                    }

                    @Override
                    public void onNext(AppEvent bookingCompletedAppEvent) {
                        mEventInterface.bookingCompleted(bookingCompletedAppEvent);
                    }
                });
    }

    /**
     * Runs on the loop thread while it holds the queue lock, so addToQueue callers wait until it
     * returns.
     */
    private void processAppEvent(AppEvent appEvent) {
        // First, update the UserProfile to add / remove / modify appEvent from / to / in the booking list cache
        UserProfile.loadUserProfile().updateBookingListCache(appEvent);
        Debug.info("eventType = " + appEvent.getEventType().toString());
        switch (appEvent.getEventType()) {
            case BookingDispatched:
                // The snackbar stays until dismissed. Close calls performOK and Track calls
                // enterTracking; either one clears the shown flag.
                new EVENT_UI_SHOW_SNACKBAR(R.string.event_booking_vehicle_dispatched, Snackbar.LENGTH_INDEFINITE)
                        .setMainMessageTextColour(Color.BLACK)
                        .setAction1TextColor(Color.BLACK)
                        .setAction1(R.string.event_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEventInterface.performOK();
                                mIsEventShown = false;
                            }
                        })
                        .setAction2TextColor(Color.WHITE)
                        .setAction2(R.string.event_track, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEventInterface.enterTracking();
                                mIsEventShown = false;
                            }
                        }).build();
                mIsEventShown = true;
                break;
            case VehicleArrived:
                new EVENT_UI_SHOW_SNACKBAR(R.string.event_vehicle_arrived, Snackbar.LENGTH_INDEFINITE)
                        .setMainMessageTextColour(Color.BLACK)
                        .setAction2TextColor(Color.WHITE)
                        .setAction2(R.string.event_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEventInterface.performOK();
                                mIsEventShown = false;
                            }
                        }).build();
                mIsEventShown = true;
                break;
            case PassengerOnBoard:
                // No snackbar here: tracking is left and the event is passed on to
                // bookingCompleted, while the flag is still set to shown.
                mEventInterface.exitTracking();
                performBookingCompletedLogic(appEvent);
                mIsEventShown = true;
                break;
            case BookingCancelled:
                // Only events flagged for display can show a snackbar, and the shown flag is set
                // even when nothing is displayed.
                if (appEvent.getDisplayEventToUser()) {
                    // Show each cancelled booking only once
                    if (!mCancelationShownList.contains(appEvent.getBookingId())) {
                        mCancelationShownList.add(appEvent.getBookingId());
                        new EVENT_UI_SHOW_SNACKBAR(R.string.event_booking_cancelled, Snackbar.LENGTH_INDEFINITE)
                                .setMainMessageTextColour(Color.BLACK)
                                .setAction2TextColor(Color.WHITE)
                                .setAction2(R.string.event_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mEventInterface.performOK();
                                        mIsEventShown = false;
                                    }
                                }).build();
                    }
                }
                mIsEventShown = true;
                break;
            case BookingCompleted:
                mIsEventShown = true;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only the newest event per booking id, in arrival order: [A1, B1, A2] becomes [B1, A2].
     */
    private void removeAllButLatestEvents() {
        // First, check there is anything on the queue:
        if (mAppEventQueue.size() > 0) {
            // Serves as an ordered set of the booking ids already met while scanning from newest
            // to oldest.
            Map<Integer, Void> uniqueBookingIds = new LinkedHashMap<>();
            AppEvent appEvent;
            LinkedList<AppEvent> newAppEventQueue = new LinkedList<>();

            synchronized (mAppEventQueue) {
                // Iterate through the list in reverse to always keep the last one:
                for (int index = mAppEventQueue.size() - 1; index >= 0; index--) {
                    // The cast holds because the queue is a LinkedList.
                    appEvent = ((LinkedList<AppEvent>) mAppEventQueue).get(index);
                    if (!uniqueBookingIds.containsKey(appEvent.getBookingId())) {
                        uniqueBookingIds.put(appEvent.getBookingId(), null);
                        // Adding at the front while scanning backwards puts the kept events back
                        // in arrival order.
                        newAppEventQueue.addFirst(appEvent);
                    }
                }
                // Refill the queue in place, so the lock stays the same object:
                mAppEventQueue.clear();
                mAppEventQueue.addAll(newAppEventQueue);
            }
        }
    }

    /**
     * Each call creates and starts a new task and replaces mEventCheckerTask, so
     * stopEventProcessing cancels only the latest one.
     */
    public void startEventProcessing() {
        mEventCheckerTask = new Tasks.BackgroundTask() {
            @Override
            protected Void doInBackground(Void... voids) {
                while (!isCancelled()) {
                    // Dedup runs before each pass, so a booking with several queued events has
                    // only its newest one handled.
                    removeAllButLatestEvents(); // This will remove any events with the same bookingID from the event list
                    synchronized (mAppEventQueue) {
                        // Every second, check if there is an event on the queue:
                        if (mAppEventQueue.size() > 0) {
                            // While the app is in the background nothing is removed, so events
                            // stay queued and keep being deduplicated until it returns.
                            if (mEventInterface.isAppInForeground()) {
                                // Remove the event from the queue and process it:
                                processAppEvent(mAppEventQueue.remove());
                            }
                        }
                    }
                    // At most one event is processed per pass, so a backlog for three bookings
                    // takes about three seconds to clear.
                    synchronisedWait(1000L);
                }

                return null;
            }
        };
        mEventCheckerTask.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor());
    }

    /**
     * Must follow startEventProcessing, because the task field is null until then.
     */
    public void stopEventProcessing() {
        mEventCheckerTask.cancel(true);
    }

    /**
     * Appends the events in their given order under the queue lock; the raw Collection is expected
     * to hold AppEvent objects.
     */
    private void addToQueue(Collection eventsList) {
        synchronized (mAppEventQueue) {
            mAppEventQueue.addAll(eventsList);
        }
    }

    public void showEvent(EVENT_UI_USER_EVENT_MESSAGE userEventMessage) {
        addToQueue(userEventMessage.getEvents());
    }

    /**
     * Queues eight sample AppEvents, the sequence BookingDispatched, VehicleArrived,
     * PassengerOnBoard, BookingCompleted twice over. They go through the same path as showEvent,
     * so they are deduplicated by booking id before any is processed.
     */
    public void simulateEvents() {
        AppEvent appEvent;
        List<AppEvent> appEventList = new ArrayList<>();

        appEvent = new AppEvent(1, 1, "Hello this is a problem", "status label", "1", AppEventType.BookingDispatched);
        appEventList.add(appEvent);
        appEvent = new AppEvent(1, 1, "Hello this is a problem", "status label", "1", AppEventType.VehicleArrived);
        appEventList.add(appEvent);
        appEvent = new AppEvent(1, 1, "Hello this is a problem", "status label", "1", AppEventType.PassengerOnBoard);
        appEventList.add(appEvent);
        appEvent = new AppEvent(1, 1, "Hello this is a problem", "status label", "1", AppEventType.BookingCompleted);
        appEventList.add(appEvent);

        appEvent = new AppEvent(2, 1, "Hello this is a problem", "status label", "1", AppEventType.BookingDispatched);
        appEventList.add(appEvent);
        appEvent = new AppEvent(2, 1, "Hello this is a problem", "status label", "1", AppEventType.VehicleArrived);
        appEventList.add(appEvent);
        appEvent = new AppEvent(2, 1, "Hello this is a problem", "status label", "1", AppEventType.PassengerOnBoard);
        appEventList.add(appEvent);
        appEvent = new AppEvent(2, 1, "Hello this is a problem", "status label", "1", AppEventType.BookingCompleted);
        appEventList.add(appEvent);
        addToQueue(appEventList);
    }
}

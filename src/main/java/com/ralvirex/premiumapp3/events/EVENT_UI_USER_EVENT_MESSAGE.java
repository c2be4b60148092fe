/*
 * Carries one or more app events to subscribers in a single post.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppEvent;

import java.util.Collections;
import java.util.List;

/**
 * App events for the user (dispatched, arrived, cancelled, ...).
 */
public class EVENT_UI_USER_EVENT_MESSAGE {
    private final List<AppEvent> mEvents;

    public EVENT_UI_USER_EVENT_MESSAGE(AppEvent event) {
        // Wraps the one event in an immutable one-element list and defers to the list constructor,
        // so it is still posted exactly once; subscribers cannot modify that list.
        this(Collections.singletonList(event));
    }

    public EVENT_UI_USER_EVENT_MESSAGE(List<AppEvent> events) {
        mEvents = events;
        ApplicationInstance.mBus.post(this);
    }

    public List<AppEvent> getEvents() {
        return mEvents;
    }
}

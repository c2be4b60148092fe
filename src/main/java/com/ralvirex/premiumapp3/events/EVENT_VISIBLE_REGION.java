/*
 * Publishes the main map's visible region on the application bus: constructing an instance posts
 * it at once, and subscribers read the region back through the getter.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * The region the main map shows.
 */
public class EVENT_VISIBLE_REGION {
    private final VisibleRegion mVisibleRegion;

    public EVENT_VISIBLE_REGION(VisibleRegion visibleRegion) {
        mVisibleRegion = visibleRegion;
        // Constructing the event is what publishes it, so the field must be set before the post.
        ApplicationInstance.mBus.post(this);
    }

    public VisibleRegion getVisibleRegion() {
        return mVisibleRegion;
    }
}

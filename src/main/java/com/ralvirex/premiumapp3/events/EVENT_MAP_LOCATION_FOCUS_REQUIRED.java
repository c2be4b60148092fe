package com.ralvirex.premiumapp3.events;

/**
 * The main map must keep the current location in focus.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_MAP_LOCATION_FOCUS_REQUIRED {
}

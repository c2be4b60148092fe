package com.ralvirex.premiumapp3.events;

/**
 * The main map may leave the current location.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED {
}

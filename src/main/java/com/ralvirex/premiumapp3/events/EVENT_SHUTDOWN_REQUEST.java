package com.ralvirex.premiumapp3.events;

/**
 * The app is shutting down its background parts.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_SHUTDOWN_REQUEST {
}

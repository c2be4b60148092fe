package com.ralvirex.premiumapp3.events;

/**
 * A place's details have arrived, so the address lists must be refreshed.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_ADDRESS_PLACE_REFRESH_REQUEST {
}

package com.ralvirex.premiumapp3.events;

/**
 * The back key has been handled by an address screen.
 *
 * Handed to the bus by its maker (mBus.post or a @Produce method), so it does not post itself.
 */
public class EVENT_BACK_BUTTON_PRESSED {
}

/*
 * Carries a single status flag and the acknowledge and cancelled internal messages of the
 * current-address lookup.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.services.MessageTypes;

/**
 * Result of LocationAddress's local address lookup: whether a lookup ran.
 */
public class GetLocationAddressConfirm
{
    /**
     * Starts false, so an instance that nothing has set reports that no lookup ran.
     */
    public boolean status = false;

    public static class MetaData extends BaseClass.MetaData
    {
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.CURRENT_ADDRESS_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.CURRENT_ADDRESS_CANCELLED;
    }

    /**
     * Static, so a caller can name the cancelled message without holding any instance.
     */
    public static MessageTypes.InternalMessages getCancelled()
    {
        return MetaData.CANCELLATION;
    }
}

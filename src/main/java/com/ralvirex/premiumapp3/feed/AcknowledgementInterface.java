package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.services.MessageTypes;

/**
 * A downloaded result names the message that acknowledges it and the events it raises.
 */
public interface AcknowledgementInterface
{
    MessageTypes.InternalMessages getAcknowledgement();

    MessageTypes.InternalMessages getTimeoutMessage();

    Object getEventTypeSuccess();

    Object getEventTypeError();

    Object getEventTypeTimeout();
}

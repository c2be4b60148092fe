package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.services.MessageTypes;

/**
 * How a feed class's download reports its outcome to the caller.
 */
public interface CompleteInterface
{
    <T> void complete(T result);

    <T> void cancelled(MessageTypes.InternalMessages cancelledMessage);

    <T> void error(T result);

    <T> void timeout(T result);
}

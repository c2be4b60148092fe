/*
 * Handler that keys queued Messages by the ordinal of an InternalMessages constant, so callers
 * post, check and remove messages by enum rather than by int. Incoming intents are turned into
 * messages by parsing their action as a constant name and carrying their extras as data; outgoing
 * broadcasts go through the application context with an action from InternalMessages.getAction.
 */
package com.ralvirex.premiumapp3.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;

public class IncommingMessageHandler extends Handler {

    /**
     * Matches messages whose what equals the constant's ordinal, the same key sendMessageDelayed
     * sets.
     */
    protected boolean hasMessages(InternalMessages incommingMessage) {

        return super
                .hasMessages(incommingMessage.ordinal());
    }

    protected void removeMessages(InternalMessages incommingMessage) {

        super.removeMessages(incommingMessage.ordinal());
    }

    protected static InternalMessages getIncommingMessage(Intent intent) {

        String action = intent.getAction();

        // The action must equal a constant name exactly; an unknown action throws
        // IllegalArgumentException and a null one NullPointerException.
        return InternalMessages.valueOf(action);
    }

    protected void sendMessage(InternalMessages internalMessage) {

        sendMessage(internalMessage, null);
    }

    protected void sendMessage(InternalMessages internalMessages,
                               Bundle dataPayload) {

        // A zero delay queues the message for immediate handling.
        sendMessageDelayed(internalMessages, dataPayload, 0);
    }

    protected void sendMessageDelayed(InternalMessages incommingMessage,
                                      long delay) {

        sendMessageDelayed(incommingMessage, null, delay);
    }

    protected void sendMessageDelayed(InternalMessages incommingMessage,
                                      Bundle dataPayload, long delay) {

        Message message = new Message();
        message.what = incommingMessage.ordinal();
        message.setData(dataPayload);

        sendMessageDelayed(message, delay);
    }

    private Intent getBroadcastMessage(InternalMessages broadcastMessage,
                                       Bundle dataPayload) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(InternalMessages.getAction(broadcastMessage));
        // Extras are added only when a payload is given.
        if (dataPayload != null) {
            broadcastIntent.putExtras(dataPayload);
        }
        return broadcastIntent;
    }

    protected void sendBroadcast(InternalMessages broadcastMessage,
                                 Bundle dataPayload) {
        Context context = ApplicationInstance.getContext();
        context.sendBroadcast(getBroadcastMessage(broadcastMessage, dataPayload));
    }

    protected void sendBroadcast(InternalMessages broadcastMessage) {
        sendBroadcast(broadcastMessage, null);
    }

    // Message.what holds the ordinal of the internal message
    public static InternalMessages getInternalMessage(Message msg) {
        // Reverses the ordinal mapping: what 0 gives the first constant; a what outside the
        // constant range throws ArrayIndexOutOfBoundsException.
        return InternalMessages.values()[msg.what];
    }

    public void placeMessageOnInternalEventQueue(Intent intent) {
        sendMessage(getIncommingMessage(intent), intent.getExtras());
    }

}

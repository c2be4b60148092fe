package com.ralvirex.premiumapp3.feed;

/**
 * The kind of an app event. The server and the push messages send it as the ordinal.
 */
public enum AppEventType
{
    LocationUpdate,
    BookingDispatched,
    VehicleArrived,
    PassengerOnBoard,
    BookingCompleted,
    BookingCancelled,
    NoFare,
    PaymentAuthorization,
    PaymentCancellation,
    Stopped;

    public static AppEventType getEventType(int eventType)
    {
        return values()[eventType];
    }
}

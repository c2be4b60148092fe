package com.ralvirex.premiumapp3.feed;

/**
 * The state of a booking, sent by name.
 */
public enum BookingStatus
{
    Unknown,
    Any,
    Confirmed,
    BookedNotActive,
    BookedActive,
    Dispatched,
    VehicleArrived,
    PassengerOnBoard,
    Completed,
    Cancelled,
    NoFare,
    Stopped;

    /**
     * The status as words, e.g. "Passenger On Board".
     */
    public static String getStatusAsString(BookingStatus status)
    {
        return status.name().replaceAll("([a-z])([A-Z])", "$1 $2");
    }
}

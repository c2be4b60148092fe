/*
 * Turns a push message Bundle into an Android notification. The constructor reads the booking id,
 * event type, optional event id, event time and a JSON list of string parameters. getNotification
 * later picks values out of that list by fixed position, according to the event type, and stores
 * them in the booking and vehicle fields before formatting the two text lines. Cancelled,
 * dispatched and arrival events, and any type reaching the default branch, produce a notification;
 * the other listed types return null. Each notification opens MapViewActivity when tapped and gets
 * a delete intent built by ServiceAPI from the event id.
 */
package com.ralvirex.premiumapp3.feed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.activities.MapViewActivity;
import com.ralvirex.premiumapp3.utils.Settings;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class GCMEvent
{
    /**
     * The initial empty ArrayList only supplies the runtime class handed to Gson in the
     * constructor and is replaced there; Gson returns null when the parameters string is null,
     * which getNotification guards against.
     */
    private List<String> mParameters = new ArrayList<String>();
    private int mBookingId;
    /**
     * Stays 0 when the message has no event id.
     */
    private int mEventId;
    private int mEventType;
    /**
     * Kept as the raw string and inserted verbatim into the arrival text.
     */
    private String mEventTime;
    /**
     * These vehicle and booking fields start null and are filled only inside getNotification from
     * mParameters.
     */
    private String mVehicleRegistration;
    private String mVehicleMake;
    private String mVehicleModel;
    private String mBookingTime;
    private String mBookingDate;
    private String mBookingAddressFirstLine;

    public GCMEvent(Bundle data)
    {
        // Integer.parseInt throws NumberFormatException if the booking id or event type is missing
        // or not numeric, so such a message cannot be turned into an event.
        mBookingId = Integer.parseInt(data.getString(MetaData.EVENT_BOOKING_ID));
        // The event id is optional; without it mEventId stays 0, and that 0 is what
        // getNotification passes to ServiceAPI for the delete intent.
        if(data.containsKey(MetaData.EVENT_ID))
        {
            mEventId = Integer.parseInt(data.getString(MetaData.EVENT_ID));
        }
        mEventType = Integer.parseInt((data.getString(MetaData.EVENT_TYPE)));
        mEventTime = data.getString(MetaData.EVENT_TIME);
        mParameters = new Gson().fromJson(data.getString(MetaData.EVENT_PARAMETERS),mParameters.getClass());
    }

    /**
     * Returns the first notification line for a cancelled booking. Year and day of year are
     * compared: booking day 45 when today is day 44 of the same year reads as "tomorrow", as does
     * January 1 on December 31. Returns an empty string if the date or time does not parse.
     */
    private String getFriendlyCancellationNotificationDate(Context context)
    {
        String friendlyLine1 = "";
        Resources res = context.getResources();
        //need to parse the date/time for display
        SimpleDateFormat ft = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        try {
            // If either booking field is still null, the joined text starts with "null", parsing
            // fails and the empty string is returned.
            Date date = ft.parse(mBookingDate+" "+mBookingTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Day of year never exceeds 366, so year * 1000 + day gives one distinct key per
            // calendar day, comparable across year ends.
            int parsedDayOfYear = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

            // A no-argument GregorianCalendar holds the current time in the default time zone, the
            // same zone the parsed booking date uses.
            GregorianCalendar gc = new GregorianCalendar();
            int today = gc.get(Calendar.YEAR) * 1000 + gc.get(Calendar.DAY_OF_YEAR);
            gc.add(Calendar.DAY_OF_YEAR, 1);
            int tomorrow = gc.get(Calendar.YEAR) * 1000 + gc.get(Calendar.DAY_OF_YEAR);
            // Only today and tomorrow use the time-only strings; every other day, past days
            // included, uses the "beyond" string with both time and date.
            if(parsedDayOfYear == today)
            {
                //show formatted date as today so parse the time only
                friendlyLine1 = String.format(res.getString(R.string.notification_text_cancelled_today), mBookingTime);
            }
            else if(parsedDayOfYear == tomorrow)
            {
                //show formatted date as tomorrow so parse the time only
                friendlyLine1 = String.format(res.getString(R.string.notification_text_cancelled_tomorrow), mBookingTime);
            }
            else
            {
                //show formatted date and time as beyond tomorrow
                friendlyLine1 = String.format(res.getString(R.string.notification_text_cancelled_beyond), mBookingTime, mBookingDate);
            }
        } catch (ParseException pex) {
            pex.printStackTrace();
        }

        return friendlyLine1;
    }

    /**
     * Builds the notification for this event, or returns null for types that should not be shown.
     * The switch only sets the two text lines, which keep their "Not Configured" placeholders for
     * types handled by the default branch; every non-null result shares the same icon, title, tap
     * and delete wiring.
     */
    public Notification getNotification(Context context)
    {
        Notification retVal = null;

        Resources res = context.getResources();
        String notificationLine1 = "Not Configured";
        String notificationLine2 = "Not Configured";

        switch(AppEventType.getEventType(mEventType))
        {
            case PaymentAuthorization:
                return null;
            case PaymentCancellation:
                return null;
            case NoFare:
                return null;
            case BookingCancelled:
                // Parameters are read by fixed position (indexes 1 to 3), only when the message
                // has at least four; otherwise the booking fields stay null.
                if ((mParameters != null) && (mParameters.size() > MetaData.BOOKING_CANCELLED.BOOKING_CANCELLED_DATE_INDEX)) {
                    mBookingTime = mParameters.get(MetaData.BOOKING_CANCELLED.BOOKING_CANCELLED_TIME_INDEX);
                    mBookingDate = mParameters.get(MetaData.BOOKING_CANCELLED.BOOKING_CANCELLED_DATE_INDEX);
                    mBookingAddressFirstLine = mParameters.get(MetaData.BOOKING_CANCELLED.BOOKING_CANCELLED_ADDRESS_FIRST_LINE_INDEX);
                }

                // May be an empty string when the booking date or time could not be parsed.
                notificationLine1 = getFriendlyCancellationNotificationDate(context);
                notificationLine2 = res.getString(R.string.notification_text_bottom_line_more_details);
                break;
            case BookingCompleted:
                return null;
            case BookingDispatched:

                // Reads positions 0, 2, 3 and 5 for registration, make, model and booking time;
                // the ETA and colour positions are not read here.
                if ((mParameters != null) && (mParameters.size() > 0)) {
                    mVehicleRegistration = mParameters.get(MetaData.BOOKING_DISPATCH.VEHICLE_DETAILS_REGISTRATION_INDEX);
                    mVehicleMake = mParameters.get(MetaData.BOOKING_DISPATCH.VEHICLE_DETAILS_MAKE_INDEX);
                    mVehicleModel = mParameters.get(MetaData.BOOKING_DISPATCH.VEHICLE_DETAILS_MODEL_INDEX);
                    mBookingTime = mParameters.get(MetaData.BOOKING_DISPATCH.BOOKING_DETAILS_TIME_INDEX);
                }
                notificationLine1 = String.format(res.getString(R.string.notification_text_dispatched_top_line), mBookingTime);

                // Make and model are joined with one space into a single argument, so make X and
                // model Y become "X Y", followed by the registration.
                notificationLine2 = String.format(res.getString(R.string.notification_text_bottom_line_car_details_track), mVehicleMake + " " + mVehicleModel, mVehicleRegistration);
                break;
            case LocationUpdate:
                return null;
            case PassengerOnBoard:
                return null;
            case VehicleArrived:
                // The arrival line uses the event time from the Bundle, not a parameter.
                notificationLine1 = String.format(res.getString(R.string.notification_text_arrival_top_line), mEventTime);
                notificationLine2 = res.getString(R.string.notification_text_bottom_line_more_details);
                break;
            default:
                break;
        }
        Intent resultIntent = new Intent(context, MapViewActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from here reuses one
        // PendingIntent for MapViewActivity, updated in place; FLAG_IMMUTABLE is added only from
        // API 23, where it exists.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        PendingIntent deletedPendingIntent = ServiceAPI.getUpdateLastEventPendingIntent(context, mEventId);

        // The title comes from Settings, not from MetaData.NOTIFICATION_TITLE.
        String title = Settings.getInstance().getAppTitle();

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_cancel_taxi)
                        .setContentTitle(title)
                        .setContentText(notificationLine1)
                        .setSubText(notificationLine2)
                        .setContentIntent(resultPendingIntent)
                        .setDeleteIntent(deletedPendingIntent);

        retVal = mBuilder.build();

        return retVal;
    }

    /**
     * Bundle keys expected in the push message, plus the parameter positions used for each event
     * type.
     */
    public static class MetaData extends BaseClass.MetaData
    {
        public static final String NOTIFICATION_TITLE = "Premium App 3 Event";

        public static final String EVENT_BOOKING_ID = "booking_id";
        public static final String EVENT_ID = "event_id";
        public static final String EVENT_PARAMETERS = "parameters";
        public static final String EVENT_TIME = "event_time";
        public static final String EVENT_TYPE = "event_type";


        /**
         * Position 0 of a cancellation's parameters is not read.
         */
        public static class BOOKING_CANCELLED
        {
            private static final int BOOKING_CANCELLED_TIME_INDEX = 2;
            private static final int BOOKING_CANCELLED_DATE_INDEX = 3;
            private static final int BOOKING_CANCELLED_ADDRESS_FIRST_LINE_INDEX = 1;
        }

        public static class BOOKING_DISPATCH
        {
            private static final int VEHICLE_DETAILS_REGISTRATION_INDEX = 0;
            private static final int VEHICLE_DETAILS_ETA_IN_SECONDS_INDEX = 1;
            private static final int VEHICLE_DETAILS_MAKE_INDEX = 2;
            private static final int VEHICLE_DETAILS_MODEL_INDEX = 3;
            private static final int VEHICLE_DETAILS_COLOUR_INDEX = 4;
            private static final int BOOKING_DETAILS_TIME_INDEX = 5;
        }
    }
}

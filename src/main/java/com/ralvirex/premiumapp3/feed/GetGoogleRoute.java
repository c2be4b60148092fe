/*
 * Describes a driving directions answer and runs the download that fetches it. Unlike the other
 * requests here, the query lives in the URL: performDownload reads the origin and destination
 * LatLng values from the Bundle, and getUrl turns them into a GET URL. The task is sent with no
 * parameters Bundle. Gson fills status and routes. isSuccess accepts only an OK status with at
 * least one route. getEventTypeSuccess then builds an EVENT_GET_GOOGLE_ROUTE_RESPONSE from the
 * first route's encoded polyline and its southwest and northeast corners.
 */
package com.ralvirex.premiumapp3.feed;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of a driving directions request between two points: the first route's encoded
 * polyline and bounds. The request is a GET of the directions URL with origin and destination as
 * "lat,lng"; any failure is posted as EVENT_GET_GOOGLE_ROUTE_TIMEOUT.
 */
public class GetGoogleRoute extends BaseClass implements AcknowledgementInterface
{
    /**
     * Top-level status string of the answer; isSuccess accepts only "OK".
     */
    @SerializedName("status") public String status;
    /**
     * Null or empty when no route was found; only the first entry is used.
     */
    @SerializedName("routes") public List<Route> routes;

    public static class Route
    {
        /**
         * Holds the encoded polyline string that is passed on to the event.
         */
        @SerializedName("overview_polyline")
        public Polyline overviewPolyline;

        @SerializedName("bounds")
        public Bounds bounds;
    }

    public static class Polyline
    {
        @SerializedName("points")
        public String points;
    }

    public static class Bounds
    {
        /**
         * Corners of the area the route covers, turned into LatLng values in getEventTypeSuccess.
         */
        @SerializedName("northeast")
        public Point northeast;

        @SerializedName("southwest")
        public Point southwest;
    }

    public static class Point
    {
        @SerializedName("lat")
        public double lat;

        @SerializedName("lng")
        public double lng;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        public static final String ORIGIN      = "origin";
        public static final String DESTINATION = "destination";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_GOOGLE_ROUTE_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_GOOGLE_ROUTE_CANCELLED;
        /**
         * A full external URL rather than a server path from Utility.getUri; getUrl appends the
         * query to it.
         */
        public static final String URL = "https://maps.googleapis.com/maps/api/directions/json";
    }

    public static String getUrl(LatLng origin, LatLng destination)
    {
        // Each point is written as "lat,lng" by joining the two doubles, so (51.5, -0.12) becomes
        // 51.5,-0.12, and mode is fixed to driving. The built string then passes through
        // Utility.getServerUri.
        return Utility.getServerUri(Uri.parse(MetaData.URL).buildUpon()
                .appendQueryParameter(MetaData.ORIGIN, origin.latitude + "," + origin.longitude)
                .appendQueryParameter(MetaData.DESTINATION, destination.latitude + "," + destination.longitude)
                .appendQueryParameter("mode", "driving")
                .build()
                .toString());
    }

    public boolean isSuccess()
    {
        // "OK".equals tolerates a null status. A non-empty list is required because
        // getEventTypeSuccess reads routes.get(0) without a check.
        return "OK".equals(status) && (routes != null) && (routes.size() > 0);
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        return null;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Only the first route is used; its polyline and bounds must both be present.
        Route route = routes.get(0);
        // The bounds go in southwest first, then northeast.
        return new EVENT_GET_GOOGLE_ROUTE_RESPONSE(route.overviewPolyline.points,
                new LatLng(route.bounds.southwest.lat, route.bounds.southwest.lng),
                new LatLng(route.bounds.northeast.lat, route.bounds.northeast.lng));
    }

    @Override
    public Object getEventTypeError()
    {
        return null;
    }

    @Override
    public Object getEventTypeTimeout()
    {
        return null;
    }

    public static MessageTypes.InternalMessages getCancelled()
    {
        return MetaData.CANCELLATION;
    }

    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetGoogleRoute> retVal = new Tasks.DownloadJSON<GetGoogleRoute>()
        {
            @Override
            protected void onPostExecute(GetGoogleRoute result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                    new EVENT_GET_GOOGLE_ROUTE_TIMEOUT();
                }
            }

            @Override
            protected void onCancelled(GetGoogleRoute result)
            {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };

        // Both LatLng values must be in the Bundle, because getUrl reads their coordinates
        // directly.
        LatLng origin = parameters.getParcelable(MetaData.ORIGIN);
        LatLng destination = parameters.getParcelable(MetaData.DESTINATION);
        // The parameters Bundle is null because origin and destination are already in the URL
        // query.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(getUrl(origin, destination), GetGoogleRoute.class, null));
        return retVal;
    }
}

/*
 * Requests the vehicle markers around a point through GetAppVehicleMarkers. performDownload puts
 * the defaults and the token on the caller's Bundle inline, runs the request on the internet
 * download pool and reports success or error only, with no separate timeout path. Its success
 * event carries the ETA details and the vehicle list taken from the payload's content.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the GetAppVehicleMarkers request: the vehicles of a type within a radius (metres) of
 * a point, and their ETA details when includeEta is set.
 */
public class GetVehicleMarkers extends BaseClass implements AcknowledgementInterface
{
    /**
     * Null when the answer lacks GetAppVehicleMarkersResult.
     */
    @SerializedName("GetAppVehicleMarkersResult") public VehicleMarkersResult payload;

    public static class VehicleMarkersResult extends BaseResult
    {
        @SerializedName("Content")
        public VehicleMarkersContent content;
    }

    public static class MetaData extends BaseClass.MetaData
    {
        /**
         * Bundle keys for the search point and radius.
         */
        public static final String LATITUDE              = "latitude";
        public static final String LONGITUDE             = "longitude";
        public static final String RADIUS                = "radius";
        public static final String INCLUDE_ETA           = "includeEta";
        public static final String VEHICLE_SPECIFICATION = "vehicleSpecification";
        public static final String SUPRESS_ZERO_SIZE     = "supressZeroSize";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_VEHICLE_MARKERS_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.GET_VEHICLE_MARKERS_CANCELLED;
        public static final String URL = Utility.getUri("GetAppVehicleMarkers");
    }

    public static class VehicleMarkersContent
    {
        /**
         * Both fields are filled by Gson and stay null when the answer omits them.
         */
        @SerializedName("ETADetails")
        public ETADetails etaDetails;

        @SerializedName("Vehicles")
        public List<VehicleDetails> vehicles;
    }

    public boolean isSuccess()
    {
        // Unlike the other feeds, content is not required: a successful answer with no Content
        // still counts as success.
        return (payload != null) && (payload.info != null) && payload.isSuccess();
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        // No timeout message is defined for this request.
        return null;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Reads payload.content.etaDetails, so a success whose content is null throws
        // NullPointerException here; the two fields themselves may be null.
        return new EVENT_GET_VEHICLE_MARKERS_RESPONSE(payload.content.etaDetails, payload.content.vehicles);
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

    /**
     * A successful answer goes to complete; anything else goes to error with the result, which is
     * null when no answer parsed.
     */
    public static AsyncTask performDownload(final Bundle parameters, final CompleteInterface completeInterface)
    {
        Tasks.DownloadJSON<GetVehicleMarkers> retVal = new Tasks.DownloadJSON<GetVehicleMarkers>()
        {
            @Override
            protected void onPostExecute(GetVehicleMarkers result, int httpResponseCode)
            {
                Debug.info("http response = " + httpResponseCode);
                // HTTP 408 is not tested here, so a timeout also ends in error.
                if ((result != null) && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    completeInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetVehicleMarkers result)
            {
                Debug.info();
                super.onCancelled(result);
                // Gets GET_VEHICLE_MARKERS_CANCELLED, never the partial result.
                completeInterface.cancelled(getCancelled());
            }
        };

        // Builds the request Bundle inline, defaults and then token, instead of through a
        // getDefaults method.
        retVal.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType<>(MetaData.URL, GetVehicleMarkers.class, BaseClass.getToken(BaseClass.getDefaults(parameters))));
        return retVal;
    }
}

package com.ralvirex.premiumapp3.download;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_COMMUNICATION_STATUS;
import com.ralvirex.premiumapp3.feed.ResultType;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * The background tasks of the app.
 */
public class Tasks
{
    private static final int TIMEOUT_MILLISECONDS = 30000;
    private static final int NO_RESPONSE = -1;

    /**
     * A task with no parameters and no result.
     */
    public static abstract class BackgroundTask extends AsyncTask<Void, Void, Void>
    {
    }

    /**
     * A task with no parameters that makes a result of type T.
     */
    public static abstract class StandardTask<T> extends AsyncTask<Void, Void, T>
    {
    }

    /**
     * Requests the ResultType's URL and parses the JSON answer into T with Gson. The parameters go
     * as one JSON object (key -> value) by POST; without parameters the URL is fetched by GET.
     * The result is null unless the server answers 200 with a body that parses. onPostExecute gets
     * the result and the HTTP status (408 for a timeout, -1 when no answer came), and the status
     * is posted as EVENT_COMMUNICATION_STATUS.
     */
    public static abstract class DownloadJSON<T> extends AsyncTask<ResultType, Void, T>
    {
        private int mHttpResponseCode = NO_RESPONSE;

        protected abstract void onPostExecute(T result, int httpResponseCode);

        @Override
        protected final void onPostExecute(T result)
        {
            new EVENT_COMMUNICATION_STATUS(mHttpResponseCode);
            onPostExecute(result, mHttpResponseCode);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected T doInBackground(ResultType... params)
        {
            ResultType<T> request = (ResultType<T>) params[0];
            T retVal = null;
            HttpURLConnection connection = null;
            Gson gson = new Gson();
            try
            {
                Debug.info("url = " + request.getUrl());
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
                connection.setReadTimeout(TIMEOUT_MILLISECONDS);
                connection.setRequestProperty("Accept", "application/json");
                if (request.getParameters() != null)
                {
                    byte[] body = gson.toJson(toJson(gson, request.getParameters())).getBytes("UTF-8");
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                mHttpResponseCode = connection.getResponseCode();
                if (mHttpResponseCode == HttpURLConnection.HTTP_OK)
                {
                    retVal = gson.fromJson(read(connection.getInputStream()), request.getResultClass());
                }
            }
            catch (SocketTimeoutException ex)
            {
                mHttpResponseCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            }
            catch (Exception ex)
            {
                Debug.info("request failed: " + ex);
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
            Debug.info("http response = " + mHttpResponseCode);
            return retVal;
        }

        private static JsonObject toJson(Gson gson, Bundle parameters)
        {
            JsonObject json = new JsonObject();
            for (String key : parameters.keySet())
            {
                Object value = parameters.get(key);
                json.add(key, (value == null) ? JsonNull.INSTANCE : gson.toJsonTree(value));
            }
            return json;
        }

        private static String read(InputStream in) throws java.io.IOException
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; )
            {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toString("UTF-8");
        }
    }
}

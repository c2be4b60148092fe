package com.ralvirex.premiumapp3.feed;

import android.os.Bundle;

/**
 * One request for Tasks.DownloadJSON: the URL, the class the JSON answer parses into, and the
 * parameters (sent as a JSON object by POST; null parameters make a plain GET of the URL).
 */
public class ResultType<T>
{
    private String   mUrl;
    private Class<T> mResultClass;
    private Bundle   mParameters;

    public ResultType(String url, Class<T> resultClass, Bundle parameters)
    {
        mUrl = url;
        mResultClass = resultClass;
        mParameters = parameters;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public Class<T> getResultClass()
    {
        return mResultClass;
    }

    public Bundle getParameters()
    {
        return mParameters;
    }
}

package com.ralvirex.premiumapp3.feed;

import android.os.Bundle;

import com.ralvirex.premiumapp3.BuildConfig;

/**
 * Base of the request feed classes: the request parameters every call carries.
 */
public class BaseClass
{
    public static class MetaData
    {
        public static final String TOKEN       = "token";
        public static final String APP_VERSION = "appVersion";
    }

    /**
     * Copy of the caller's parameters (an empty Bundle for null) with the app version added.
     */
    static public Bundle getDefaults(Bundle parameters)
    {
        Bundle retVal = (parameters == null) ? new Bundle() : new Bundle(parameters);
        retVal.putString(MetaData.APP_VERSION, BuildConfig.VERSION_NAME);
        return retVal;
    }

    /**
     * Adds the logged-in user's secure token to the parameters.
     */
    static public Bundle getToken(Bundle parameters)
    {
        parameters.putString(MetaData.TOKEN, UserProfile.getSecureToken());
        return parameters;
    }
}

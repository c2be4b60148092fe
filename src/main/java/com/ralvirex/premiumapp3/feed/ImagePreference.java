package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

/**
 * An image the app preferences name. The CDN serves it by name; a changed signature makes the
 * image cache load it again.
 */
public class ImagePreference
{
    @SerializedName("Name")
    public String name;

    @SerializedName("Signature")
    public String signature;

    /**
     * The name, which also prefixes the resource overrides (name_X, name_Y, name_Colour).
     */
    @Override
    public String toString()
    {
        return name;
    }
}

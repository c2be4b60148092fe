package com.ralvirex.premiumapp3.feed;

/**
 * How a booking's price is made, sent by name.
 */
public enum PricingMethod
{
    Unknown,
    Fixed,
    Metered;

    /**
     * The pricing method as a word; an unknown or missing one gives an empty string.
     */
    public static String getPricingMethodAsString(PricingMethod pricingMethod)
    {
        return ((pricingMethod == null) || (pricingMethod == Unknown)) ? "" : pricingMethod.name();
    }
}

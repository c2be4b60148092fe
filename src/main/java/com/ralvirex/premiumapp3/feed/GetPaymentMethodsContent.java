/*
 * Gson fills one wallet entry with its payment method, description, flags and optional card data;
 * equals compares entries by id and type, and saveAsCurrentPaymentMethod hands this entry to
 * Prefs.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.google.gson.annotations.SerializedName;

/**
 * One payment method of the user's wallet.
 */
public class GetPaymentMethodsContent
{
    public static class CreditCardData
    {
        @SerializedName("CreditCardType")
        public int creditCardType;

        @SerializedName("CreditCardLastFour")
        public String creditCardLastFour;
    }

    @SerializedName("PaymentMethod")
    public PaymentMethod paymentMethod;

    @SerializedName("Description")
    public String description;

    @SerializedName("IsDefault")
    public boolean isDefault;

    @SerializedName("IsInUse")
    public boolean isInUse;

    @SerializedName("CreditCardData")
    public CreditCardData creditCardData;

    /**
     * The same payment method (id and type).
     */
    public boolean equals(GetPaymentMethodsContent o)
    {
        // Takes a GetPaymentMethodsContent, so it overloads Object.equals instead of overriding
        // it; description, flags and card data are ignored, so a default and a non-default entry
        // with the same id and type compare equal.
        return (o != null) && (o.paymentMethod.id == paymentMethod.id) && (o.paymentMethod.type == paymentMethod.type);
    }

    public void saveAsCurrentPaymentMethod()
    {
        Prefs.getInstance(ApplicationInstance.getContext()).setLastPaymentMethod(this);
    }
}

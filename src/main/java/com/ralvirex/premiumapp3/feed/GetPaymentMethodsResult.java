/*
 * Gson fills content from the answer's Content array; updatePaymentMethods swaps in the caller's
 * list reference as it is, so later changes to that list show here.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's payment methods.
 */
public class GetPaymentMethodsResult extends BaseResult
{
    @SerializedName("Content")
    public List<GetPaymentMethodsContent> content;

    public void updatePaymentMethods(List<GetPaymentMethodsContent> paymentMethods)
    {
        content = paymentMethods;
    }
}

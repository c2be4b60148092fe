/*
 * Passes the promotion code the user entered to subscribers exactly as given; building an instance
 * posts it on the application bus at once.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * The promotion code the user entered.
 */
public class EVENT_UI_PROMOTION_CODE_AVAILABLE {
    private final String mPromotionCode;

    public EVENT_UI_PROMOTION_CODE_AVAILABLE(String promotionCode) {
        mPromotionCode = promotionCode;
        ApplicationInstance.mBus.post(this);
    }

    public String getPromotionCode() {
        return mPromotionCode;
    }
}

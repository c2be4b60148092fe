/*
 * Carries a BusinessLogic.UI_STATE value for the UI to show; the constructor stores it and posts
 * the event at once, so creating one is the request.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.services.BusinessLogic;

/**
 * The state the UI should show.
 */
public class EVENT_UI_STATE_RESPONSE {
    private final BusinessLogic.UI_STATE mUIState;

    public EVENT_UI_STATE_RESPONSE(BusinessLogic.UI_STATE uiState) {
        mUIState = uiState;
        ApplicationInstance.mBus.post(this);
    }

    public BusinessLogic.UI_STATE getUIState() {
        return mUIState;
    }
}

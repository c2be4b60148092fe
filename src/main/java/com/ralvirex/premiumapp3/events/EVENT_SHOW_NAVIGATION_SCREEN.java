package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * A side menu item was chosen: its menu item id.
 */
public class EVENT_SHOW_NAVIGATION_SCREEN {
    private final int mMenuItemId;

    public EVENT_SHOW_NAVIGATION_SCREEN(int menuItemId) {
        mMenuItemId = menuItemId;
        ApplicationInstance.mBus.post(this);
    }

    public int getMenuItemId() {
        return mMenuItemId;
    }
}

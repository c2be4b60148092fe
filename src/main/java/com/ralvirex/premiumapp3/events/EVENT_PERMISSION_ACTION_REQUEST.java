package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.utils.PermissionsHandler;

/**
 * A permission a module asked for has been granted, so the module may go on.
 */
public class EVENT_PERMISSION_ACTION_REQUEST {
    private final PermissionsHandler.Modules mModuleId;

    public EVENT_PERMISSION_ACTION_REQUEST(PermissionsHandler.Modules moduleId) {
        mModuleId = moduleId;
        ApplicationInstance.mBus.post(this);
    }

    public PermissionsHandler.Modules getModuleId() {
        return mModuleId;
    }
}

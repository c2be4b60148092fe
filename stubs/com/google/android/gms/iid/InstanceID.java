// Stand-in for Google Play services InstanceID: getToken answers a token made from the app's package, the
// authorised entity and the scope, the same each time for the same input.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class InstanceID {

    private final String mPackageName;

    private InstanceID(String packageName) {
        mPackageName = packageName;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getPackageName());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return UUID.nameUUIDFromBytes((mPackageName + "|" + authorizedEntity + "|" + scope).getBytes(StandardCharsets.UTF_8)).toString();
    }
}

// Stand-in for Google Play services GoogleCloudMessaging: the scope a GCM token is asked for.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}

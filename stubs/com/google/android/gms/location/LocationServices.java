// Stand-in for Google Play services LocationServices: only its Api, which LocationClient adds to its GoogleApiClient
// (the app reads locations from android.location.LocationManager).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");
}

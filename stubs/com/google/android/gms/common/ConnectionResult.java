// Stand-in for Google Play services ConnectionResult: why a GoogleApiClient connection failed.
package com.google.android.gms.common;

public final class ConnectionResult {
}

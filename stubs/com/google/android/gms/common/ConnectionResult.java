// Stand-in for Google Play services' ConnectionResult (Play services SDK not available here):
// only the success status code.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}

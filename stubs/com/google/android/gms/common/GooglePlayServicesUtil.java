// Stand-in for Google Play services' GooglePlayServicesUtil (Play services SDK not available
// here): Play services count as available, so the check answers SUCCESS; any other status is
// treated as one the user can fix, with a plain dialog telling the status.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, unlike Play services, which checks the device.
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("Google Play services");
        TextView message = new TextView(activity);
        message.setText("Google Play services error " + errorCode);
        dialog.setContentView(message);
        return dialog;
    }
}

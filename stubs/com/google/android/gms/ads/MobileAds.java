// Stand-in for the AdMob SDK's MobileAds (ad service not available here): initialize only
// remembers the application id it was last given.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }
}

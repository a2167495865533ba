// Stand-in for the AdMob SDK's AdSize (ad service not available here): only the smart banner size
// the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

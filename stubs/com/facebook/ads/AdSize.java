// Stand-in for the Facebook Audience Network SDK's AdSize (ad service not available here): only
// the 320x50 banner size the app asks for.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}

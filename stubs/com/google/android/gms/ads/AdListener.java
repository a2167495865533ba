// Stand-in for the AdMob SDK's AdListener (ad service not available here): the callbacks an
// AdView or InterstitialAd reports to. All methods are empty so callers may call super.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (ad service not
// available here): adds the shown and dismissed callbacks of an interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

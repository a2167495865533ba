// Stand-in for the Facebook Audience Network SDK's NativeAdsManager (ad service not available
// here): loadAds posts onAdsLoaded to the main looper for a non-empty placement id, onAdError
// otherwise. Once loaded, nextNativeAd hands out a new NativeAd for the placement each call.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private Listener listener;
    private boolean loaded = false;

    /**
     * numAdsRequested is ignored here; the SDK asks for that many ads.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        final boolean success = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = success;
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onAdsLoaded();
                } else {
                    listener.onAdError(new AdError(1001, "No fill: empty placement id"));
                }
            }
        });
    }

    public NativeAd nextNativeAd() {
        if (!loaded) {
            return null;
        }
        return new NativeAd(context, placementId);
    }
}

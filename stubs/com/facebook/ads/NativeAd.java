// Stand-in for the Facebook Audience Network SDK's NativeAd (ad service not available here):
// loadAd posts the result to the main looper (loaded for a non-empty placement id, an error
// otherwise). A view rendered for it by NativeAdView reports clicks as onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {

    private final String placementId;
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdLoad.post(this, placementId, () -> adListener, null);
    }

    // Called by NativeAdView.render for the view it made for this ad.
    void registerView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}

// Stand-in for the Facebook Audience Network SDK's AdView (ad service not available here): a
// plain banner view showing "Ad". loadAd posts the result to the main looper: loaded for a
// non-empty placement id, an error otherwise. A click reports onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // adSize is ignored here; the SDK sizes the banner from it.
        this.placementId = placementId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdLoad.post(this, placementId, () -> adListener, null);
    }
}

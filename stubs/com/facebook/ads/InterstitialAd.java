// Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad service not available
// here): loadAd posts the result to the main looper (loaded for a non-empty placement id, an
// error otherwise). show() puts up a full-screen dialog showing "Ad" and reports
// onInterstitialDisplayed; a click reports onAdClicked and dismissing it reports
// onInterstitialDismissed.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        AdLoad.post(this, placementId, () -> adListener, success -> loaded = success);
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView adText = new TextView(context);
        adText.setText("Ad");
        adText.setGravity(Gravity.CENTER);
        adText.setBackgroundColor(Color.LTGRAY);
        adText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdClicked(InterstitialAd.this);
                }
            }
        });
        dialog.setContentView(adText);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
        }
        return true;
    }
}

// Part of the stand-in for the Facebook Audience Network SDK (ad service not available here):
// what loading an ad reports, posted to the main looper as the SDK does.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

final class AdLoad {

    private AdLoad() {
    }

    /**
     * Loaded for a non-empty placement id, an error otherwise; the listener is the one set when the
     * result is reported, and done (if any) hears the result first.
     */
    static void post(final Ad ad, String placementId, final Supplier<? extends AdListener> listener,
                     final Consumer<Boolean> done) {
        final boolean loaded = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (done != null) {
                    done.accept(loaded);
                }
                AdListener adListener = listener.get();
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded(ad);
                } else {
                    adListener.onError(ad, new AdError(1001, "No fill: empty placement id"));
                }
            }
        });
    }
}

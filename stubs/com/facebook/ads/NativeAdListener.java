// Stand-in for the Facebook Audience Network SDK's NativeAdListener (ad service not available
// here): adds the media downloaded callback of a native ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}

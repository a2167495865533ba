// Stand-in for the Facebook Audience Network SDK's Ad (ad service not available here): the
// common type of banner, interstitial and native ads passed to listeners.
package com.facebook.ads;

public interface Ad {
}

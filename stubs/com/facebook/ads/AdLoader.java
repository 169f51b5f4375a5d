/* Stand-in for the Facebook Audience Network SDK, which does not run here; no ads are served. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * One rule for every load: an empty placement ID gets no ad (onError), any other ID a blank ad
 * (onAdLoaded). The answer comes on the main thread after loadAd returns, to the listener set by
 * then.
 */
final class AdLoader {
    private final Ad ad;
    private final String placementId;
    AdListener listener;

    AdLoader(Ad ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
    }

    void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(ad, new AdError());
                } else {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}

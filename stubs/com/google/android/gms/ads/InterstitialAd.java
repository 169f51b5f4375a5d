/* Stand-in for Google AdMob (play-services-ads), which is not served here; no ads are served. */
package com.google.android.gms.ads;

import android.content.Context;

/** A load with an empty unit ID gets no ad; any other ID gets a blank one, which show does not draw. */
public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}

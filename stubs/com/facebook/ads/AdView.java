/* Stand-in for the Facebook Audience Network SDK, which does not run here; no ads are served. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner; a loaded one is blank. */
public class AdView extends FrameLayout implements Ad {
    private final AdLoader loader;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        loader = new AdLoader(this, placementId);
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd() {
        loader.loadAd();
    }
}

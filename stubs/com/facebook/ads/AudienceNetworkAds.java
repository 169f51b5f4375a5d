/* Stand-in for the Facebook Audience Network SDK, which does not run here; no ads are served. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}

/* Stand-in for Google AdMob (play-services-ads), which is not served here; no ads are served. */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}

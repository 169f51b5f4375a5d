/* Stand-in for the Facebook Audience Network SDK, which does not run here; no ads are served. */
package com.facebook.ads;

public interface Ad {
}

// Stand-in for the Google Mobile Ads SDK (play-services-ads, old API), which is not served:
// an ad request that carries nothing. No ad is ever loaded from it.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK (play-services-ads, old API): native ad options, empty.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}

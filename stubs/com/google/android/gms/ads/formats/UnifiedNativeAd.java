// Stand-in for the Google Mobile Ads SDK (play-services-ads, old API): a native ad. None is ever
// made, since no load succeeds.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}

// Stand-in for the Google Mobile Ads SDK (play-services-ads, old API): a rewarded ad that never
// loads and never rewards. A load reports ERROR_CODE_NO_FILL a second later, as a real one after
// its round trip (callers that load again on a failure would otherwise spin the main looper);
// isLoaded() stays false.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        RewardedVideoAdListener adListener = this.listener;
        if (adListener != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> adListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL), 1000);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

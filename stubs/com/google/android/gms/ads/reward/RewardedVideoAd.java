// Stand-in for the Google Mobile Ads SDK (play-services-ads, old API): a rewarded ad that never
// loads and never rewards. A load reports ERROR_CODE_NO_FILL; isLoaded() stays false.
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
            new Handler(Looper.getMainLooper()).post(() -> adListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

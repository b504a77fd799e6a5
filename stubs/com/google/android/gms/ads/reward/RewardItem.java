// Stand-in for the Google Mobile Ads SDK (play-services-ads, old API): a reward. None is ever
// given, since no rewarded ad loads.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

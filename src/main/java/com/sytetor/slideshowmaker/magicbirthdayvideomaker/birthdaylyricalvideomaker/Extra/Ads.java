package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;

/**
 * The app's ad helper. The static members serve the older screens; one instance is the ad manager
 * of the newer ones (MyApplication.adManager). Every container is left hidden until an ad
 * arrives, and every interstitial call goes on to its continuation whether an ad was shown or not.
 */
public class Ads {
    public static String google_banner = "ca-app-pub-3940256099942544/6300978111";
    public static String google_full = "ca-app-pub-3940256099942544/1033173712";
    public static String google_native = "ca-app-pub-3940256099942544/2247696110";
    public static String google_reward = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Loads a banner into the container, which stays hidden unless the banner arrives.
     */
    public static void loadAdeptiveBanner(Activity activity, ViewGroup container) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(google_banner);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a native ad for the container, which stays hidden unless the ad arrives.
     */
    public static void showGoogleNativeAds(Context context, ViewGroup container) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        new AdLoader.Builder(context, google_native).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void loadBannerAd(Activity activity, View container) {
        loadAdeptiveBanner(activity, (ViewGroup) container);
    }

    public void loadBanner(Activity activity, ViewGroup container) {
        loadAdeptiveBanner(activity, container);
    }

    public void showBanner(Activity activity, ViewGroup container) {
        loadAdeptiveBanner(activity, container);
    }

    public void loadNative(Activity activity, ViewGroup container) {
        showGoogleNativeAds(activity, container);
    }

    public void loadNativeAd(Activity activity, View container) {
        showGoogleNativeAds(activity, (ViewGroup) container);
    }

    public void showNativeBanner(Activity activity, ViewGroup container) {
        showGoogleNativeAds(activity, container);
    }

    /**
     * Shows the interstitial SplashActivity keeps, if one is loaded, and runs onClosed once it is
     * closed; with none loaded, onClosed runs at once.
     */
    public void showInterstitial(Activity activity, Runnable onClosed) {
        if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
            SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    onClosed.run();
                }
            });
            SplashActivity.googleInterstitialAd.show();
        } else {
            onClosed.run();
        }
    }
}

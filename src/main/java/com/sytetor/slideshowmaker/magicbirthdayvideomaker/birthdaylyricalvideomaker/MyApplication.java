package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;

/**
 * The app: its preferences, its ad manager and the state the screens share.
 */
public class MyApplication extends Application implements Configuration.Provider {
    public static MyApplication instance;
    public static Ads adManager;
    /** The content server's base URL, with its trailing "/": the setting R.string.base_url. */
    public static String MAIN_BASE_URL;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MAIN_BASE_URL = getString(R.string.base_url);
        this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.editor = this.preferences.edit();
        MobileAds.initialize(this);
        adManager = new Ads();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Shows an interstitial if one is ready, then runs the callback; without an ad at once.
     */
    public void showInterstitialAd(Activity activity, Runnable callback) {
        adManager.showInterstitial(activity, callback);
    }

    public void loadBanner(Activity activity, ViewGroup container) {
        adManager.loadBanner(activity, container);
    }

    public void loadNativeBanner(Activity activity, ViewGroup container) {
        adManager.showNativeBanner(activity, container);
    }

    /** WorkManager starts on first use with this (the birthday reminder worker). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}

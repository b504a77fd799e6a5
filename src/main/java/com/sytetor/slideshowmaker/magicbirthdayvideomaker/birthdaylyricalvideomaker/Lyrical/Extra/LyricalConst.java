/*
 * Holds process-wide mutable static state shared by the lyrical-video screens: output frame size,
 * values for the current selection, working folder paths, and one cached native ad. The folder
 * paths are built once, when the class is first loaded, from MyApplication.cDir. That field must
 * therefore be set before anything touches this class, or static initialisation fails with a
 * NullPointerException. loadNativeAdGoogle starts an asynchronous AdMob request. Its callbacks
 * fill google_unifiedNativeAd and sNativeAdsLoded, which callers later read through
 * getGoogleNativeAds and the flag.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class LyricalConst {
    public static boolean recentflag = false;

    /**
     * Together with VIDEO_HEIGHT this gives a portrait 720x1280 frame, narrower than it is tall;
     * both fields are public and non-final, so any caller can change them.
     */
    public static int VIDEO_WIDTH = 720;
    public static int VIDEO_HEIGHT = 1280;

    public static String sVideoName;
    public static String sOverlayImageUrl = "";
    public static String sDownload;
    public static int sView = 0;
    public static int sShare = 0;
    public static String overlayImage;
    public static String overlayVideo;
    public static int lyricalwatch = 0;


    public static int staticSecond = 30;

    /**
     * Every working folder sits under the same dot-prefixed root inside cDir and ends with "/", so
     * callers can append a file name directly, as in sharevideofolder + "a.mp4".
     */
    public static String sharevideofolder = MyApplication.cDir.getAbsolutePath() + "/.com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker/" + ".sharevideo/";
    public static String TEMP_DIRECTORY = MyApplication.cDir.getAbsolutePath() + "/.com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker/" + ".temp/";
    public static String rootfolder = MyApplication.cDir.getAbsolutePath() + "/.com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker/";
    public static String blackvideofolder = MyApplication.cDir.getAbsolutePath() + "/.com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker/" + ".overlay/";
    public static String sOverlyImagefolder = MyApplication.cDir.getAbsolutePath() + "/.com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker/" + ".overlayImages/";
    public static String tempImagesfolder = MyApplication.cDir.getAbsolutePath() + "/.com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker/" + ".tempImages/";
    public static String tempvideofolder = MyApplication.cDir.getAbsolutePath() + "/.com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker/" + ".tempvideo/";

    /**
     * Unlike the working folders, finished output goes under the shared external storage root
     * rather than under cDir.
     */
    public static String Outputvideofolder = Environment.getExternalStorageDirectory() + "/BirthdayVideoMaker/";

    /**
     * Only onAdLoaded sets this to true; a failed load or leaving the app resets it to false.
     */
    public static boolean sNativeAdsLoded = false;
    /**
     * Holds at most one ad, and it is replaced each time a new ad arrives; it stays null until the
     * first successful load.
     */
    private static UnifiedNativeAd google_unifiedNativeAd = null;

    public static void loadNativeAdGoogle(Activity activity) {
        // The ad unit id comes from Ads.google_native; the activity is passed as the loader's
        // context.
        AdLoader adLoader = new AdLoader.Builder(activity, Ads.google_native)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Stores the delivered ad, overwriting any earlier one; failure callbacks
                        // never clear it, so an older ad can remain after a later load fails.
                        google_unifiedNativeAd = unifiedNativeAd;
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The numeric error code is turned into a String by concatenating it with
                        // "" before logging.
                        Log.i("onAdFailedToLoad", "" + errorCode);
                        sNativeAdsLoded = false;
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        // Only the flag is cleared here, while the cached ad object stays in
                        // place.
                        sNativeAdsLoded = false;
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        sNativeAdsLoded = true;
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build()).build();
        // loadAd returns at once and results arrive later through the callbacks above, so calling
        // getGoogleNativeAds right after this can still return null or the previous ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static UnifiedNativeAd getGoogleNativeAds() {
        // Returns null until an ad has loaded; check sNativeAdsLoded or test for null before using
        // it.
        return google_unifiedNativeAd;
    }

}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;

import ui.BaseActivity;

/**
 * The launcher. It loads the interstitial the other screens share, then routes: on the first run
 * (no language saved yet) to SelectLanguageActivity, which finishes this screen; later to
 * PermissionActivity while media permissions are missing, else home. From the birthday
 * notification (isAlarm false) it opens the reminders.
 */
public class SplashActivity extends BaseActivity {
    public static Activity instance;
    public static InterstitialAd googleInterstitialAd;

    /** The media permissions the app reads with: split by type from Android 13 on. */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        googleInterstitialAd = new InterstitialAd(getApplicationContext());
        googleInterstitialAd.setAdUnitId(Ads.google_full);
        googleInterstitialAd.loadAd(new AdRequest.Builder().build());

        // A tap on the birthday notification opens the reminders.
        if (!getIntent().getBooleanExtra("isAlarm", true)) {
            startActivity(new Intent(this, AddReminderActivity.class).putExtra("isAlarm", false));
            finish();
            return;
        }
        if (!MyApplication.instance.preferences.getBoolean("SelectedLanguage", false)) {
            startActivity(new Intent(this, SelectLanguageActivity.class));
            return;
        }
        startActivity(new Intent(this, hasPermissions(this) ? MainActivity.class : PermissionActivity.class));
        finish();
    }
}

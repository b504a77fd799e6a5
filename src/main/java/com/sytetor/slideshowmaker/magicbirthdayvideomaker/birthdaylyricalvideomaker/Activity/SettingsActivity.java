/*
 * Builds the settings screen: a banner, one click listener each for back, change language, rate,
 * share, privacy policy and about, plus labels for the app version and the current language. The
 * language label comes from the SelectedLanguageTitle preference written by
 * SelectLanguageActivity, with line breaks removed, e.g. the default English\n(English) is shown
 * as English(English).
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.AboutUsClickListener;
import ui.BaseActivity;
import ui.ChangeLanguageClickListener;
import ui.PrivacyPolicyClickListener;
import ui.RateUsClickListener;
import ui.SettingsBackListener;
import ui.ShareAppClickListener;

public class SettingsActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        MyApplication.instance.loadBanner(this, (ViewGroup) findViewById(R.id.flBanner));
        findViewById(R.id.ivBack).setOnClickListener(new SettingsBackListener(this));
        findViewById(R.id.llChangeLanguge).setOnClickListener(new ChangeLanguageClickListener(this));
        findViewById(R.id.llRateUs).setOnClickListener(new RateUsClickListener(this));
        findViewById(R.id.llShareApp).setOnClickListener(new ShareAppClickListener(this));
        findViewById(R.id.llPrivacyPolicy).setOnClickListener(new PrivacyPolicyClickListener(this));
        ((TextView) findViewById(R.id.tvVersion)).setText("V1.28");
        ((TextView) findViewById(R.id.tvLanguage)).setText(MyApplication.instance.preferences.getString("SelectedLanguageTitle", "English\n(English)").replace("\n", ""));
        findViewById(R.id.llAboutUs).setOnClickListener(new AboutUsClickListener(this));
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

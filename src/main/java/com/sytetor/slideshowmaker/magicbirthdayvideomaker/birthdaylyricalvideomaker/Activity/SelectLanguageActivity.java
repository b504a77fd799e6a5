/*
 * Lets the user pick an app language from a two-column grid and saves the choice. onCreate reads
 * where the screen was opened from and the saved position, builds the fixed language list and
 * hands it to the adapter. The welcome button then writes the title, the position and a chosen
 * flag to shared preferences, applies the locale and shows an interstitial whose AdCloseCallback
 * gets 0 or 1 depending on the entry route. The fromSplash flag also decides whether the back
 * arrow is shown and what back does.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.AdCloseCallback;
import ui.BaseActivity;
import ui.LanguageAdapter;
import ui.LanguageItem;

import java.util.ArrayList;

import locale.LocaleHelper;

public class SelectLanguageActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Holds LanguageItem objects; onCreate replaces the empty list made by the constructor, and
     * onClick casts its elements back to LanguageItem.
     */
    public ArrayList languages;
    public static final int DEFAULT_POSITION = 0;
    /**
     * True unless the starting Intent carries isFromSplash=false; the constructor's true is also
     * the default for the extra.
     */
    public boolean fromSplash;
    /**
     * Index into languages of the chosen entry, restored from preferences in onCreate; onClick
     * uses it directly as a list index, so it has to stay within 0..29 for the current 30-entry
     * list.
     */
    public int selectedPosition;

    public SelectLanguageActivity() {
        this.languages = new ArrayList<>();
        this.fromSplash = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vvv_btnWelcome) {
            // Each preference is written with its own apply(). The title, the position and the
            // SelectedLanguage flag together record the choice, and SettingsActivity later shows
            // the title.
            MyApplication.instance.editor.putString("SelectedLanguageTitle", ((LanguageItem) this.languages.get(this.selectedPosition)).title).apply();
            MyApplication.instance.editor.putInt("SelectedLanguagePosition", this.selectedPosition).apply();
            MyApplication.instance.editor.putBoolean("SelectedLanguage", true).apply();
            LocaleHelper.setLocale(this, ((LanguageItem) this.languages.get(this.selectedPosition)).languageCode);
            // The integer given to AdCloseCallback is the only difference between the two routes:
            // 0 after the splash, 1 otherwise.
            if (fromSplash) {
                MyApplication.instance.showInterstitialAd(this, new AdCloseCallback(this, 0));
                return;
            } else {
                MyApplication.instance.showInterstitialAd(this, new AdCloseCallback(this, 1));
                return;
            }
        }
        // Clicks from any other view are ignored; only the back arrow falls through to
        // onBackPressed.
        if (id != R.id.iv_back) {
            return;
        }
        onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_language);
        // Closes the splash screen if it is still alive, so it is no longer behind this screen.
        Activity activity = SplashActivity.instance;
        if (activity != null) {
            activity.finish();
        }

        if (getIntent() != null) {
            this.fromSplash = getIntent().getBooleanExtra("isFromSplash", true);
        }
        // The stored position is a plain list index, so reordering or inserting entries below
        // would make an earlier saved choice point at a different language.
        this.selectedPosition = MyApplication.instance.preferences.getInt("SelectedLanguagePosition", DEFAULT_POSITION);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.vvv_btnWelcome).setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.vvv_rvLanguage);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ArrayList languageList = new ArrayList();
        // Each entry is a display title, a short label string and the code passed to
        // LocaleHelper.setLocale; codes such as zh-rCN and in-rID are given in region-qualifier
        // form.
        languageList.add(new LanguageItem(getString(R.string.english), "A", "en"));
        languageList.add(new LanguageItem(getString(R.string.chinese), "\u8bf6", "zh-rCN"));
        languageList.add(new LanguageItem(getString(R.string.hindi), "\u0905", "hi"));
        languageList.add(new LanguageItem(getString(R.string.spanish), "A", "es"));
        languageList.add(new LanguageItem(getString(R.string.arabic), "\u0623", "ar"));
        languageList.add(new LanguageItem(getString(R.string.french), "la", "fr"));
        languageList.add(new LanguageItem(getString(R.string.bengali), "\u0995", "bn"));
        languageList.add(new LanguageItem(getString(R.string.russian), "\u043b\u044f", "ru"));
        languageList.add(new LanguageItem(getString(R.string.dutch), "A", "nl"));
        languageList.add(new LanguageItem(getString(R.string.portuguese), "UM", "pt"));
        languageList.add(new LanguageItem(getString(R.string.swahili), "A", "sw"));
        languageList.add(new LanguageItem(getString(R.string.indonesian), "A", "in-rID"));
        languageList.add(new LanguageItem(getString(R.string.urdu), "\u0627\u06d2", "ur"));
        languageList.add(new LanguageItem(getString(R.string.japanese), "\u3042", "ja"));
        languageList.add(new LanguageItem(getString(R.string.german), "A", "de"));
        languageList.add(new LanguageItem(getString(R.string.punjabi), "\u0a0f", "pa"));
        languageList.add(new LanguageItem(getString(R.string.persian), "\u0622", "fa"));
        languageList.add(new LanguageItem(getString(R.string.javanese), "A", "jv"));
        languageList.add(new LanguageItem(getString(R.string.vietnamese), "M\u1ed8T", "vi"));
        languageList.add(new LanguageItem(getString(R.string.italian), "UN", "it"));
        languageList.add(new LanguageItem(getString(R.string.turkish), "A", "tr"));
        languageList.add(new LanguageItem(getString(R.string.marathi), "\u090f", "mr"));
        languageList.add(new LanguageItem(getString(R.string.telugu), "\u0c0e", "te"));
        languageList.add(new LanguageItem(getString(R.string.tamil), "\u0b8f", "ta"));
        languageList.add(new LanguageItem(getString(R.string.swedish), "A", "sv"));
        languageList.add(new LanguageItem(getString(R.string.korean), "\u314f", "ko"));
        languageList.add(new LanguageItem(getString(R.string.hausa), "A", "ha"));
        languageList.add(new LanguageItem(getString(R.string.thai), "\u0e01", "th"));
        languageList.add(new LanguageItem(getString(R.string.gujarati), "\u0a8f", "gu"));
        languageList.add(new LanguageItem(getString(R.string.polish), "A", "pl"));
        this.languages = languageList;
        // The adapter is given this activity and the same list object that is stored in languages,
        // so both work on the same entries.
        this.recyclerView.setAdapter(new LanguageAdapter(this, this, languageList, 0));
        MyApplication.instance.loadNativeBanner(this, (ViewGroup) findViewById(R.id.flNativeBanner));

        // Coming from the splash, the back arrow is hidden; the system back key still goes through
        // onBackPressed.
        if (fromSplash) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {
        // From the splash, back opens ExitRateActivity without finishing this screen; otherwise it
        // simply closes.
        if (fromSplash) {
            startActivity(new Intent(this, ExitRateActivity.class));
        } else {
            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

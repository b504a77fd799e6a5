/*
 * Opens the language list when the language row in settings is tapped.
 */
package ui;

import android.content.Intent;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectLanguageActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SettingsActivity;

/**
 * Settings' change language row: the language list, not from splash.
 */
public class ChangeLanguageClickListener implements View.OnClickListener {
    public SettingsActivity activity;

    public ChangeLanguageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The false isFromSplash extra marks the list as opened from settings. Settings is not
        // finished, so it stays beneath the list.
        this.activity.startActivity(new Intent(this.activity, SelectLanguageActivity.class).putExtra("isFromSplash", false));
    }
}

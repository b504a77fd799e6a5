/*
 * Shares the app from the settings screen: it builds a plain-text send intent with the app name as
 * subject and the share text followed by the store link, then shows it through the system chooser.
 */
package ui;

import android.content.Intent;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SettingsActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * Settings' share row: a text with the app's Play link, through the chooser.
 */
public class ShareAppClickListener implements View.OnClickListener {
    public SettingsActivity activity;

    public ShareAppClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_name));
        // The link uses the running package name, so it follows the installed id; a newline
        // separates it from the text.
        intent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.share_app_text) + "\nhttps://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
        // The chooser makes the system ask each time instead of going to a default share target.
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share_app)));
    }
}

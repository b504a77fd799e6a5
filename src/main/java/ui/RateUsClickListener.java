/*
 * Click handler for the settings rate row: it sends a view intent for the store page of the
 * running app.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SettingsActivity;

/**
 * Settings' rate row: the app's Play page.
 */
public class RateUsClickListener implements View.OnClickListener {
    public SettingsActivity activity;

    public RateUsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The id comes from getPackageName at tap time, so the link always names the package
        // actually installed.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
    }
}

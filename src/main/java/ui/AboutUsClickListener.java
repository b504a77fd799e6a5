/*
 * Shows a dialog titled with the app's name and the about text when the settings row is tapped.
 */
package ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SettingsActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * Settings' about row: a dialog with the app's name and what it does.
 */
public class AboutUsClickListener implements View.OnClickListener {
    public SettingsActivity activity;

    public AboutUsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null listener on OK still closes the dialog, because AlertDialog dismisses itself when
        // a button is pressed.
        new AlertDialog.Builder(this.activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

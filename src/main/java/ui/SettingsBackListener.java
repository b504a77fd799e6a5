/*
 * Closes the settings screen when its back arrow is tapped, by finishing the activity it was built
 * with.
 */
package ui;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SettingsActivity;

/**
 * Settings' back arrow: closes the screen.
 */
public class SettingsBackListener implements View.OnClickListener {
    public SettingsActivity activity;

    public SettingsBackListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

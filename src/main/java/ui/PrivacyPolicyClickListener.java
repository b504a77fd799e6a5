/*
 * Opens the privacy policy from the settings screen by sending an ACTION_VIEW intent for a URL
 * from the string resources, which the system hands to a browser.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SettingsActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * Settings' privacy policy row: the policy page in the browser.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public SettingsActivity activity;

    public PrivacyPolicyClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The URL is a string resource, so it can be changed without touching this code.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getString(R.string.privacy_policy_url))));
    }
}

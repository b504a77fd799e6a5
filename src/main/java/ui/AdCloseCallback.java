package ui;

import android.content.Intent;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.MainActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PermissionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectLanguageActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;

/**
 * What SelectLanguageActivity does once its interstitial is closed (or none was shown).
 * 0, from splash: on to PermissionActivity while media permissions are missing, else home.
 * 1, from settings: home restarted on a new task, so every screen opens in the new language.
 */
public class AdCloseCallback implements Runnable {
    public SelectLanguageActivity activity;
    public int type;

    public AdCloseCallback(SelectLanguageActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (this.type == 0) {
            this.activity.startActivity(new Intent(this.activity, SplashActivity.hasPermissions(this.activity) ? MainActivity.class : PermissionActivity.class));
        } else {
            this.activity.startActivity(new Intent(this.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        this.activity.finish();
    }
}

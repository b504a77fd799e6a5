/*
 * One listener switches FullScreenActivity between landscape and portrait by reading the
 * orientation last requested and asking for the other one.
 */
package g3;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;

/**
 * FullScreenActivity's fullscreen button: turns the screen to landscape, or back to portrait.
 */
public class FullscreenClickListener implements View.OnClickListener {
    public FullScreenActivity activity;

    public FullscreenClickListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only an exact landscape request counts here, so any other requested orientation,
        // including unspecified, is treated as portrait and the next tap asks for landscape.
        boolean landscape = this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        this.activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}

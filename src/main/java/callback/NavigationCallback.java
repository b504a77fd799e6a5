package callback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

import java.io.File;

import adapters.PreviewListener;

/**
 * Goes on from a screen, told apart by type.
 * 4, PreviewActivity2's theme list (the theme folders given): the tapped theme becomes the
 * slideshow's overlay. 7, SelectOptionActivity after the crop, once the interstitial is closed (or
 * at once without one): opens the given screen.
 */
public class NavigationCallback implements Runnable, PreviewListener {
    public final Activity activity;
    public final int type;
    public final Intent intent;
    public final File[] themes;

    public NavigationCallback(Activity activity, int type, Intent intent) {
        this.activity = activity;
        this.type = type;
        this.intent = intent;
        this.themes = null;
    }

    public NavigationCallback(Activity activity, int type, File[] themes) {
        this.activity = activity;
        this.type = type;
        this.intent = null;
        this.themes = themes;
    }

    @Override
    public void run() {
        if (this.type == 7) {
            this.activity.startActivity(this.intent);
        }
    }

    @Override
    public void onEffectSelected(Bitmap bitmap, int position) {
        PreviewActivity2 preview = (PreviewActivity2) this.activity;
        PreviewActivity2.selectedTheme = this.themes[position].getName();
        preview.addFrameOverlay(false);
        preview.frameAdapterTwo.notifyDataSetChanged();
    }
}

package components;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;

/**
 * Background work of the editors as they open, told apart by type.
 * 0, the slideshow: Glide's disk cache is cleared (it can only be off the UI thread), so stickers
 * and themes that changed on disk are read again. 1, the effect screen: waits until its preview is
 * ready (MyApplication.isLoaded), then starts it.
 */
public class LoadStickersThread extends Thread {
    public final int type;
    public final Activity activity;

    public LoadStickersThread(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.type == 0) {
            Glide.get(this.activity).clearDiskCache();
            return;
        }
        try {
            while (!MyApplication.instance.isLoaded) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            return;
        }
        SelectEffectActivity effect = (SelectEffectActivity) this.activity;
        effect.runOnUiThread(effect.previewTask::startPreview);
    }
}

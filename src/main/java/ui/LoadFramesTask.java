package ui;

import android.os.AsyncTask;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;

import java.io.File;

import frame.FrameImageLoader;
import storage.StoragePaths;

/**
 * Readies the effect screen's preview off the UI thread (type 0): its music, and the square frames
 * of the themes on the device, decoded once. Then the preview may start (MyApplication.isLoaded).
 */
public class LoadFramesTask extends AsyncTask<Void, Void, Void> {
    public final SelectEffectActivity activity;
    public final int type;

    public LoadFramesTask(SelectEffectActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.activity.prepareMusic();
        if (FrameImageLoader.instance == null) {
            FrameImageLoader.instance = new FrameImageLoader();
        }
        File[] themes = new File(StoragePaths.getThemePath(this.activity)).listFiles();
        for (int i = 0; themes != null && i < themes.length; i++) {
            File[] frames = new File(themes[i], "squre").listFiles();
            for (int j = 0; frames != null && j < frames.length; j++) {
                FrameImageLoader.instance.load(frames[j].getAbsolutePath());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        MyApplication.instance.isLoaded = true;
    }
}

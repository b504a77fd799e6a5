package components;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

import java.io.File;

/**
 * On the UI thread, once the export's list of frames is written: the export goes on with it.
 */
public class ConcatFileRunnable implements Runnable {
    public final PreviewActivity2 activity;
    public final File listFile;
    public final int type;

    public ConcatFileRunnable(PreviewActivity2 activity, File listFile, int type) {
        this.activity = activity;
        this.listFile = listFile;
        this.type = type;
    }

    @Override
    public void run() {
        this.activity.exportVideo(this.listFile.getAbsolutePath());
    }
}

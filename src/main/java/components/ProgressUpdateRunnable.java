package components;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * On the UI thread, after each pair of photos is drawn: the share done, on the processing layer,
 * and on the export's ring while exporting.
 */
public class ProgressUpdateRunnable implements Runnable {
    public final PreviewActivity2 activity;
    public final int done;
    public final int total;
    public final int type;

    public ProgressUpdateRunnable(PreviewActivity2 activity, int done, int total, int type) {
        this.activity = activity;
        this.done = done;
        this.total = total;
        this.type = type;
    }

    @Override
    public void run() {
        int percent = this.total > 0 ? this.done * 100 / this.total : 0;
        this.activity.processingText.setText(this.activity.getString(R.string.processing) + " " + percent + "%");
        if (this.activity.exporting && this.activity.ringProgress != null) {
            this.activity.ringProgress.setPercent(percent);
            this.activity.progressText.setText(percent + "%");
            this.activity.statusText.setText(R.string.processing);
        }
    }
}

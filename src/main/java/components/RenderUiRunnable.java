package components;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * What the slideshow's render shows on the UI thread, told apart by type.
 * 0, the render starts: the processing layer. 1, a pair of photos is ready to draw: the frames
 * made so far.
 */
public class RenderUiRunnable implements Runnable {
    public final PreviewActivity2 activity;
    public final int type;

    public RenderUiRunnable(PreviewActivity2 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        String processing = this.activity.getString(R.string.processing);
        if (this.type == 0) {
            this.activity.processLayout.setVisibility(View.VISIBLE);
            this.activity.processingText.setText(processing);
        } else {
            this.activity.processingText.setText(processing + " " + this.activity.renderedFrames.size());
        }
    }
}

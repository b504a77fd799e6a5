package components;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

/**
 * The slideshow's render and playback steps, told apart by type.
 * 0, the render itself (off the UI thread). 1, a render starts: playback stops behind the
 * processing layer. 5, a render stopped for new settings: it starts again. 6, a render is done:
 * the theme's overlay for the current shape, and playback unless the export is under way.
 * 7, the next frame of the playback.
 */
public class PreviewRunnable implements Runnable {
    public final PreviewActivity2 activity;
    public final int type;

    public PreviewRunnable(PreviewActivity2 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        PreviewActivity2 preview = this.activity;
        switch (this.type) {
            case 0:
                preview.renderTransitions(preview.selectedEffect);
                break;
            case 1:
                preview.stopRenderTask();
                preview.processLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                preview.waitDialog.dismiss();
                preview.showWaitDialog();
                break;
            case 6:
                preview.waitDialog.dismiss();
                preview.processLayout.setVisibility(View.GONE);
                preview.addFrameOverlay(true);
                if (preview.progressDialog == null || !preview.progressDialog.isShowing()) {
                    preview.refreshPlayback();
                }
                break;
            default:
                preview.showNextFrame();
        }
    }
}

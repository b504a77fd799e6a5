package ui;

import android.app.Activity;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoPreviewActivity;

/**
 * Plays and stops an editor's preview, told apart by type. 0, the effect screen: the music and
 * the theme's frames; the play button shows while it is stopped. 1, the video effect: the clip and
 * the theme's frames, once the clip is made.
 */
public class PreviewTask {
    public final Activity activity;
    public final int type;
    public boolean playing;

    public PreviewTask(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void startPreview() {
        if (this.type == 1) {
            VideoPreviewActivity video = (VideoPreviewActivity) this.activity;
            video.videoView.start();
            video.themeLoader.start();
            this.playing = true;
            return;
        }
        SelectEffectActivity effect = (SelectEffectActivity) this.activity;
        if (effect.mediaPlayer != null) {
            effect.mediaPlayer.start();
        }
        if (effect.frameRenderTask != null) {
            effect.frameRenderTask.start();
        }
        effect.playPauseView.setVisibility(View.GONE);
        this.playing = true;
    }

    public void stopPreview() {
        this.playing = false;
        if (this.type == 1) {
            VideoPreviewActivity video = (VideoPreviewActivity) this.activity;
            if (video.videoView != null) {
                video.videoView.pause();
            }
            if (video.themeLoader != null) {
                video.themeLoader.stop();
            }
            return;
        }
        SelectEffectActivity effect = (SelectEffectActivity) this.activity;
        if (effect.mediaPlayer != null && effect.mediaPlayer.isPlaying()) {
            effect.mediaPlayer.pause();
        }
        if (effect.frameRenderTask != null) {
            effect.frameRenderTask.stop();
        }
        effect.playPauseView.setVisibility(View.VISIBLE);
    }
}

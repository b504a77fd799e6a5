package ui;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;

/**
 * Plays and stops the effect screen's preview (type 0): the music and the theme's frames; the
 * play button shows while it is stopped.
 */
public class PreviewTask {
    public final SelectEffectActivity activity;
    public final int type;
    public boolean playing;

    public PreviewTask(SelectEffectActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void startPreview() {
        SelectEffectActivity effect = this.activity;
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
        SelectEffectActivity effect = this.activity;
        if (effect.mediaPlayer != null && effect.mediaPlayer.isPlaying()) {
            effect.mediaPlayer.pause();
        }
        if (effect.frameRenderTask != null) {
            effect.frameRenderTask.stop();
        }
        effect.playPauseView.setVisibility(View.VISIBLE);
        this.playing = false;
    }
}

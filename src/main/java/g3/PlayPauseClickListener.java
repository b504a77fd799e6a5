/*
 * The video and the activity's progressRunnable are started and stopped together, so the seek bar
 * and time update only while the video plays.
 */
package g3;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * FullScreenActivity's play/pause button: pauses a playing video, or plays a paused one, and shows
 * the other icon.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public FullScreenActivity activity;

    public PlayPauseClickListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.videoView.isPlaying()) {
            this.activity.videoView.pause();
            // Removing the posted runnable ends its half-second reposting, so nothing updates
            // while paused.
            this.activity.handler.removeCallbacks(this.activity.progressRunnable);
        } else {
            this.activity.videoView.start();
            this.activity.handler.post(this.activity.progressRunnable);
        }
        // The flag is read back from the VideoView rather than flipped, so it and the icon follow
        // what the video actually did after pause or start.
        this.activity.isPlaying = this.activity.videoView.isPlaying();
        this.activity.playPauseButton.setImageResource(this.activity.isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
    }
}

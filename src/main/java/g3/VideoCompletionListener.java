package g3;

import android.media.MediaPlayer;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * FullScreenActivity's video has ended (type 0, the only one built): the progress updates stop,
 * the play icon comes back and the seek bar returns to the start.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public int type;
    public FullScreenActivity activity;

    public VideoCompletionListener(int type, FullScreenActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.handler.removeCallbacks(this.activity.progressRunnable);
        this.activity.isPlaying = false;
        this.activity.playPauseButton.setImageResource(R.drawable.ic_play);
        this.activity.seekBar.setProgress(0);
        this.activity.startTimeText.setText(ProgressRunnable.formatTime(0));
    }
}

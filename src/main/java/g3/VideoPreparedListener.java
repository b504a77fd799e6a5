package g3;

import android.media.MediaPlayer;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;

/**
 * FullScreenActivity's video is ready (type 0, the only one built): the seek bar and the end time
 * take its length, and the progress updates start.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public FullScreenActivity activity;
    public int type;

    public VideoPreparedListener(FullScreenActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.mediaPlayer = mediaPlayer;
        this.activity.seekBar.setMax(mediaPlayer.getDuration());
        this.activity.endTimeText.setText(ProgressRunnable.formatTime(mediaPlayer.getDuration()));
        this.activity.isPlaying = true;
        this.activity.handler.post(this.activity.progressRunnable);
    }
}

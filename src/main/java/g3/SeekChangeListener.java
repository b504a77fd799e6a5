package g3;

import android.widget.SeekBar;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;

/**
 * FullScreenActivity's seek bar (type 0, the only one built): a move by the user seeks the video
 * there and shows the new time.
 */
public class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    public int type;
    public FullScreenActivity activity;

    public SeekChangeListener(int type, FullScreenActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.activity.videoView.seekTo(progress);
            this.activity.startTimeText.setText(ProgressRunnable.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

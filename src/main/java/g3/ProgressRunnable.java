package g3;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.FullScreenActivity;

import java.util.Locale;

/**
 * Moves FullScreenActivity's seek bar and start time with the video (type 1, the only one built),
 * every half second while it is posted.
 */
public class ProgressRunnable implements Runnable {
    public FullScreenActivity activity;
    public int type;

    public ProgressRunnable(FullScreenActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * A time in milliseconds as minutes and seconds, "mm:ss".
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void run() {
        int position = this.activity.videoView.getCurrentPosition();
        this.activity.seekBar.setProgress(position);
        this.activity.startTimeText.setText(formatTime(position));
        this.activity.handler.postDelayed(this, 500);
    }
}

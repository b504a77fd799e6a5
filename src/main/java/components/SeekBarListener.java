package components;

import android.widget.SeekBar;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

import data.StickerCacheHelper;

/**
 * The slideshow's time bar (its steps are the frames): shows the time reached; a drag moves the
 * playback to that frame.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PreviewActivity2 activity;
    public final int seconds;

    public SeekBarListener(PreviewActivity2 activity, int seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.activity.currentFrame = progress;
        }
        int time = seekBar.getMax() > 0 ? this.seconds * progress / seekBar.getMax() : 0;
        this.activity.addImageText.setText(StickerCacheHelper.getInstance().formatTime(time));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

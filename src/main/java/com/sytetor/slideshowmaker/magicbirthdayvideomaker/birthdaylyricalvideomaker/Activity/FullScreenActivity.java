/*
 * Plays the video named by the "Url" extra in a VideoView, starting at the position given in the
 * "currenttime" extra. The screen has a seek bar, start and end time labels, and fullscreen and
 * play/pause buttons. Each listener and the progress runnable receives this activity, and its
 * public fields hold the views and playback values they can reach. In onDestroy, pending progress
 * posts are removed from the shared handler and the video is paused before the view reference is
 * dropped.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.BaseActivity;
import g3.VideoPreparedListener;
import g3.VideoClickListener;
import g3.SeekChangeListener;
import g3.VideoCompletionListener;
import g3.FullscreenClickListener;
import g3.PlayPauseClickListener;
import g3.ProgressRunnable;

public class FullScreenActivity extends BaseActivity {

    public VideoView videoView;
    public String videoUrl = "";
    public ImageView fullscreenButton;
    public ImageView playPauseButton;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public TextView endTimeText;
    public TextView startTimeText;
    public final Handler handler = new Handler();
    public boolean isPlaying = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        videoView = findViewById(R.id.videoView);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        seekBar = findViewById(R.id.seekbar);
        fullscreenButton = findViewById(R.id.img_fullscreen);
        playPauseButton = findViewById(R.id.ivPlayPause);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getInt("currenttime", 0);
            videoUrl = extras.getString("Url");
        }

        Uri video = Uri.parse(videoUrl);
        videoView.setVideoURI(video);
        // Playback starts where the caller's player was; setVideoURI clears an earlier seek.
        videoView.seekTo(getIntent().getIntExtra("currenttime", 0));
        // The listener code 0 selects the behaviour used on prepare; the completion and seek bar
        // listeners are also given 0.
        videoView.setOnPreparedListener(new VideoPreparedListener(this,0));

        videoView.setOnClickListener(new VideoClickListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(0,this));

        videoView.setOnCompletionListener(new VideoCompletionListener(0,this));

        videoView.requestFocus();
        // VideoView records a start requested before preparation and begins playback once the
        // media is prepared, so calling it here is allowed.
        videoView.start();

        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
    }

    /**
     * Built at construction, before onCreate runs, with code 1. onDestroy removes callbacks by
     * this exact instance, so the runnable posted to the handler must be this same object.
     */
    public final ProgressRunnable progressRunnable = new ProgressRunnable(this,1);

    @Override
    public final void onDestroy() {
        if (handler != null) {
            // Dropping pending posts keeps the runnable from updating views after the activity is
            // gone.
            handler.removeCallbacks(progressRunnable);
        }
        if (videoView != null) {
            videoView.pause();
            videoView = null;
        }
        super.onDestroy();
    }


    @Override
    public final void onBackPressed() {
        finish();
    }
}

package components;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoViewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Runs the slideshow's export command (its words split on spaces) with ffmpeg, shows how far it
 * is against the video's length, and opens the video made; on a failure it says so and the editor
 * stays.
 */
public class ExportRunnable extends ExecuteBinaryResponseHandler implements Runnable {
    public final PreviewActivity2 activity;
    public final int seconds;
    public final StringBuilder command;
    public final String outputPath;

    public ExportRunnable(PreviewActivity2 activity, int seconds, StringBuilder command, String outputPath) {
        this.activity = activity;
        this.seconds = seconds;
        this.command = command;
        this.outputPath = outputPath;
    }

    /** The seconds of the ffmpeg time stamp ("00:01:02.50") that the text starts with, else -1. */
    public static float seconds(String text) {
        if (text.isEmpty() || !Character.isDigit(text.charAt(0))) {
            return -1;
        }
        String[] parts = text.split("[\\s,]")[0].split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Float.parseFloat(parts[2]);
    }

    /** The percent of the length that an ffmpeg progress line ("… time=00:00:01.50 …") reports, else -1. */
    public static int percent(String line, float length) {
        int at = line.indexOf("time=");
        float time = at < 0 ? -1 : seconds(line.substring(at + 5));
        return time < 0 || length <= 0 ? -1 : (int) Math.min(100, time * 100 / length);
    }

    /** The screen that plays and shares the video made. */
    public static void openVideo(Activity activity, String path) {
        activity.startActivity(new Intent(activity, VideoViewActivity.class).putExtra("filepath", path));
    }

    @Override
    public void run() {
        FFmpeg.getInstance(this.activity).execute(this.command.toString().split(" "), this);
    }

    @Override
    public void onStart() {
        this.activity.statusText.setText(R.string.creating_video);
    }

    @Override
    public void onProgress(String message) {
        int percent = percent(message, this.seconds);
        if (percent >= 0) {
            this.activity.ringProgress.setPercent(percent);
            this.activity.progressText.setText(percent + "%");
        }
    }

    @Override
    public void onSuccess(String message) {
        this.activity.progressDialog.dismiss();
        openVideo(this.activity, this.outputPath);
        PreviewActivity2.finishOpenActivities();
        this.activity.finish();
    }

    @Override
    public void onFailure(String message) {
        this.activity.progressDialog.dismiss();
        this.activity.exporting = false;
        Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Selects a theme on the video screen. Each listener holds the shared list of markers and its own
 * marker; a tap hides all markers, shows its own and asks the screen to load the frames at its
 * position.
 */
package ui;

import android.view.View;
import android.widget.ImageView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoPreviewActivity;

import java.util.ArrayList;

/**
 * A theme thumbnail of VideoPreviewActivity: only its marker shows, and its frames play over the
 * clip.
 */
public class ThumbClickListener implements View.OnClickListener {
    public final VideoPreviewActivity activity;
    public final ArrayList<View> markers;
    public final ImageView marker;
    public final int position;

    public ThumbClickListener(VideoPreviewActivity activity, ArrayList<View> markers, ImageView marker, int position) {
        this.activity = activity;
        this.markers = markers;
        this.marker = marker;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        for (View other : this.markers) {
            other.setVisibility(View.GONE);
        }
        // Set after the loop, so it stays visible even when it is one of the markers just hidden.
        this.marker.setVisibility(View.VISIBLE);
        this.activity.loadThemeFrames(this.position);
    }
}

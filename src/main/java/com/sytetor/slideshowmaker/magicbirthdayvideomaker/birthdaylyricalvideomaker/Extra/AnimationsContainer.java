package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import frame.FrameImageLoader;
import frame.FrameRenderTask;

/**
 * Makes the frame-by-frame animations of the older editor: a theme's frames played over and over
 * on an ImageView, at a given speed.
 */
public class AnimationsContainer {
    private static final AnimationsContainer INSTANCE = new AnimationsContainer();

    public static AnimationsContainer getInstance(Context context) {
        return INSTANCE;
    }

    /** The frames (image files) at fps frames a second, from start() until stop(). */
    public FramesSequenceAnimation createFrameByFrameAnimation(ImageView view, ArrayList<String> frames, int fps) {
        if (FrameImageLoader.instance == null) {
            FrameImageLoader.instance = new FrameImageLoader();
        }
        FramesSequenceAnimation animation = new FramesSequenceAnimation(view, frames);
        animation.fps = fps;
        return animation;
    }

    public static class FramesSequenceAnimation extends FrameRenderTask {
        FramesSequenceAnimation(ImageView view, ArrayList<String> frames) {
            super(FrameImageLoader.instance, view, frames);
        }
    }
}

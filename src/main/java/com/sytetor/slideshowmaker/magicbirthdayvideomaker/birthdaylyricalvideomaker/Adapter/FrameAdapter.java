package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;

import adapters.PreviewListener;

/**
 * The older editor's border strip: the new editor's list of borders, which tells the screen of a
 * tap by FrameClick.
 */
public class FrameAdapter extends components.FrameAdapter {
    public interface FrameCallback extends PreviewListener {
        void FrameClick(int position, Bitmap frame);

        @Override
        default void onEffectSelected(Bitmap bitmap, int position) {
            FrameClick(position, bitmap);
        }
    }

    public FrameAdapter(Activity activity, ArrayList<Bitmap> frames) {
        super(activity, frames);
    }
}

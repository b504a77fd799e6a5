package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Image routines of the video renderers: decode a photo, fill a frame with it, fit it over a
 * blurred copy, and lay one frame over another.
 */
public class ScalingUtilities {

    public static Bitmap checkBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The source scaled to cover width x height, the overflow cut evenly from both sides. */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        return drawn(source, width, height, scale);
    }

    /**
     * The cover crop, blurred (scaled down to a sixteenth and back), with the whole source fitted
     * and centred on it.
     */
    public static Bitmap ConvetrSameSizeNew(Bitmap source, Bitmap cropped, int width, int height) {
        Bitmap small = Bitmap.createScaledBitmap(cropped, Math.max(1, width / 16), Math.max(1, height / 16), true);
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        new Canvas(result).drawBitmap(drawn(source, width, height, scale), 0, 0, null);
        return result;
    }

    /** A copy of base with top drawn over it at the given alpha (0-255). */
    public static Bitmap overlay(Bitmap base, Bitmap top, int alpha) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        new Canvas(result).drawBitmap(top, 0, 0, paint);
        return result;
    }

    /** The source scaled by scale and centred on a transparent width x height bitmap. */
    private static Bitmap drawn(Bitmap source, int width, int height, float scale) {
        float left = (width - source.getWidth() * scale) / 2;
        float top = (height - source.getHeight() * scale) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, new RectF(left, top, width - left, height - top), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}

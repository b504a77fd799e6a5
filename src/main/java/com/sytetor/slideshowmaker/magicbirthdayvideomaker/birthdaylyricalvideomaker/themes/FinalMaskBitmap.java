package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws the transitions of THEMES: the next photo over the one before, through a mask that
 * grows over ANIMATED_FRAME frames.
 */
public class FinalMaskBitmap {
    public static final int ANIMATED_FRAME = 20;

    /** The frame at the progress (0 the first photo, 1 the second); both are of one size. */
    public static Bitmap drawFrame(THEMES theme, Bitmap from, Bitmap to, float progress) {
        Bitmap frame = from.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(frame);
        int width = frame.getWidth();
        int height = frame.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        switch (theme) {
            case Fade:
                paint.setAlpha(Math.round(255 * progress));
                break;
            case Circle:
                Path circle = new Path();
                circle.addCircle(width / 2f, height / 2f, progress * (float) Math.hypot(width, height) / 2, Path.Direction.CW);
                canvas.clipPath(circle);
                break;
            case Wipe:
                canvas.clipRect(0, 0, width, height * progress);
                break;
            default:
                canvas.translate(width * (1 - progress), 0);
                break;
        }
        canvas.drawBitmap(to, 0, 0, paint);
        return frame;
    }
}

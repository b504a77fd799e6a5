package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Decodes photos and fits them to a given size.
 */
public class ScalingUtilities {
    /** The longest side a photo is decoded at, in pixels. */
    private static final int MAX_SIDE = 2048;

    /** Decodes the photo upright (by its EXIF orientation), halved until it fits MAX_SIDE. */
    public static Bitmap checkBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap scaled to cover width x height, and its middle cut to exactly that size. */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postTranslate(-source.getWidth() / 2f, -source.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f, height / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A width x height picture: the cropped bitmap fills it, and the whole original lies over it
     * in the middle, fitted inside, times scale (1 fits it), turned by angle degrees.
     */
    public static Bitmap ConvetrSameSize(Bitmap original, Bitmap cropped, int width, int height, float scale, float angle) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(cropped, null, new Rect(0, 0, width, height), paint);
        float fit = Math.min((float) width / original.getWidth(), (float) height / original.getHeight()) * scale;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-original.getWidth() / 2f, -original.getHeight() / 2f);
        matrix.postScale(fit, fit);
        matrix.postRotate(angle);
        matrix.postTranslate(width / 2f, height / 2f);
        canvas.drawBitmap(original, matrix, paint);
        return result;
    }

    /** The same over a blurred cropped (scaled down to a sixteenth and back), the original as it is. */
    public static Bitmap ConvetrSameSizeNew(Bitmap original, Bitmap cropped, int width, int height) {
        Bitmap small = Bitmap.createScaledBitmap(cropped, Math.max(1, width / 16), Math.max(1, height / 16), true);
        return ConvetrSameSize(original, small, width, height, 1, 0);
    }

    /** A copy of base with top drawn over it at the given alpha (0-255). */
    public static Bitmap overlay(Bitmap base, Bitmap top, int alpha) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        new Canvas(result).drawBitmap(top, 0, 0, paint);
        return result;
    }
}

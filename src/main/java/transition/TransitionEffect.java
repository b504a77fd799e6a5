package transition;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws one frame of a transition from one photo to the next, at the step set last (0 shows the
 * first photo, lastStep the second). The picture is cut into partCount bands: side by side when
 * direction is not 0, one above the other when it is 0. The caller sets the fields up for each
 * pair; the turns are worked out with matrix alone (camera is kept for the callers).
 */
public class TransitionEffect {
    public static float stepCount = ScaleHelper.totalSteps;
    public static int lastStep = ScaleHelper.totalSteps - 1;
    /** Cleared by the caller for each pair. */
    public static int[][] grid;
    public static int partCount = 1;
    public static int direction;
    public static Camera camera;
    public static Matrix matrix = new Matrix();
    private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private static int step;
    private static Bitmap cubeFrom;
    private static Bitmap cubeTo;
    private static Bitmap sliceFrom;
    private static Bitmap sliceTo;

    public static void setStep(int value) {
        step = value;
    }

    public static void setCubeStep(int value) {
        step = value;
    }

    public static void setFlipStep(int value) {
        step = value;
    }

    public static void prepareCube(Bitmap from, Bitmap to) {
        cubeFrom = from;
        cubeTo = to;
    }

    public static void prepareSlices(Bitmap from, Bitmap to) {
        sliceFrom = from;
        sliceTo = to;
    }

    private static float progress() {
        return Math.max(0f, Math.min(1f, step / (float) lastStep));
    }

    /** How far band i is at the progress: the bands start one after another. */
    private static float bandProgress(int i) {
        return Math.max(0f, Math.min(1f, 2f * progress() - i / (float) partCount));
    }

    private static Rect band(int i, int width, int height) {
        if (direction == 0) {
            return new Rect(0, height * i / partCount, width, height * (i + 1) / partCount);
        }
        return new Rect(width * i / partCount, 0, width * (i + 1) / partCount, height);
    }

    /**
     * Draws the band of the bitmap mapped onto the quad (x, y of its four corners, clockwise). A
     * band seen edge on maps to no area and is not drawn.
     */
    private static void drawQuad(Canvas canvas, Bitmap bitmap, Rect band, float[] quad) {
        float[] corners = {band.left, band.top, band.right, band.top, band.right, band.bottom, band.left, band.bottom};
        if (!matrix.setPolyToPoly(corners, 0, quad, 0, 4)) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, band, new RectF(band), PAINT);
        canvas.restore();
    }

    /** The band turned by the angle about its middle line, seen in perspective. */
    private static void drawTurned(Canvas canvas, Bitmap bitmap, Rect band, float degrees) {
        double angle = Math.toRadians(degrees);
        boolean across = direction != 0;
        float half = (across ? band.width() : band.height()) / 2f;
        float side = (across ? band.height() : band.width()) / 2f;
        float centre = across ? band.exactCenterX() : band.exactCenterY();
        float middle = across ? band.exactCenterY() : band.exactCenterX();
        float depth = 2f * Math.max(canvas.getWidth(), canvas.getHeight());
        float near = (float) (depth / (depth - half * Math.sin(angle)));
        float far = (float) (depth / (depth + half * Math.sin(angle)));
        float start = centre - (float) (half * Math.cos(angle)) * far;
        float end = centre + (float) (half * Math.cos(angle)) * near;
        float[] quad = across
                ? new float[]{start, middle - side * far, end, middle - side * near, end, middle + side * near, start, middle + side * far}
                : new float[]{middle - side * far, start, middle + side * far, start, middle + side * near, end, middle - side * near, end};
        drawQuad(canvas, bitmap, band, quad);
    }

    /**
     * With turn, each band turns over from the first photo to the second. Without it, the bands of
     * the second photo slide in over the first, every other one from the opposite side.
     */
    public static void drawRotate(Bitmap from, Bitmap to, Canvas canvas, boolean turn) {
        float p = progress();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (!turn) {
            canvas.drawBitmap(from, 0, 0, PAINT);
        }
        for (int i = 0; i < partCount; i++) {
            Rect band = band(i, width, height);
            if (turn) {
                drawTurned(canvas, p < 0.5f ? from : to, band, p < 0.5f ? 180f * p : 180f * p - 180f);
                continue;
            }
            float shift = (1f - p) * (direction == 0 ? width : height) * (i % 2 == 0 ? -1 : 1);
            canvas.save();
            canvas.clipRect(band);
            canvas.drawBitmap(to, direction == 0 ? shift : 0, direction == 0 ? 0 : shift, PAINT);
            canvas.restore();
        }
    }

    /** The two photos on two sides of a cube that turns from the first to the second. */
    public static void drawCube(Canvas canvas) {
        float p = progress();
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        Rect all = new Rect(0, 0, cubeFrom.getWidth(), cubeFrom.getHeight());
        if (direction == 0) {
            float y = h * (1f - p);
            float a = w * 0.15f * p;
            float b = w * 0.15f * (1f - p);
            drawQuad(canvas, cubeFrom, all, new float[]{a, 0, w - a, 0, w, y, 0, y});
            drawQuad(canvas, cubeTo, all, new float[]{0, y, w, y, w - b, h, b, h});
            return;
        }
        float x = w * (1f - p);
        float a = h * 0.15f * p;
        float b = h * 0.15f * (1f - p);
        drawQuad(canvas, cubeFrom, all, new float[]{0, a, x, 0, x, h, 0, h - a});
        drawQuad(canvas, cubeTo, all, new float[]{x, 0, w, b, w, h - b, x, h});
    }

    /** The bands of the second photo slide in over the first, one after another. */
    public static void drawSlices(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawBitmap(sliceFrom, 0, 0, PAINT);
        for (int i = 0; i < partCount; i++) {
            Rect band = band(i, width, height);
            float shift = (1f - bandProgress(i)) * (direction == 0 ? -width : -height);
            canvas.save();
            canvas.clipRect(band);
            canvas.drawBitmap(sliceTo, direction == 0 ? shift : 0, direction == 0 ? 0 : shift, PAINT);
            canvas.restore();
        }
    }

    /** Each band flips over like a card, one after another, from the first photo to the second. */
    public static void drawFlip(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        for (int i = 0; i < partCount; i++) {
            Rect band = band(i, width, height);
            float q = bandProgress(i);
            float scale = Math.abs(1f - 2f * q);
            canvas.save();
            if (direction == 0) {
                canvas.scale(1f, scale, band.exactCenterX(), band.exactCenterY());
            } else {
                canvas.scale(scale, 1f, band.exactCenterX(), band.exactCenterY());
            }
            canvas.drawBitmap(q < 0.5f ? sliceFrom : sliceTo, band, band, PAINT);
            canvas.restore();
        }
    }
}

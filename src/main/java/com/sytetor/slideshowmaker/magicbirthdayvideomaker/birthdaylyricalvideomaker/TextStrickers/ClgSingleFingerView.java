/*
 * Draws one drawable through a matrix from its own pixels to the view's and edits that matrix by
 * touch. The first draw fits and centres it; a press inside shows the border and drags it, and a
 * press on the corner handle scales and turns it about its centre. A press outside returns false,
 * so the gesture goes to the views below.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on an editor: one finger drags it; the handle at its lower right corner (the push
 * view) scales and turns it about its centre. The border and handle show while it is being
 * edited. Touches outside the sticker pass to the views below.
 */
public class ClgSingleFingerView extends View {
    private final Matrix matrix = new Matrix();
    /**
     * Holds the matrix at touch down, so each turning move is applied afresh to it and scale and
     * angle don't build up.
     */
    private final Matrix startMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private boolean placed;
    private boolean pushViewShown;
    private boolean turning;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startAngle;

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(Color.parseColor("#FF3158"));
        this.paint.setStrokeWidth(3);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Intrinsic bounds leave sizing and placing to the matrix alone; clearing placed makes the
        // next draw fit the new drawable.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.placed = false;
        invalidate();
    }

    public void showPushView() {
        this.pushViewShown = true;
        invalidate();
    }

    public void hidePushView() {
        this.pushViewShown = false;
        invalidate();
    }

    /** The sticker's corners on the view: left, top, right, bottom of the turned rectangle. */
    private float[] corners() {
        float w = this.drawable.getIntrinsicWidth();
        float h = this.drawable.getIntrinsicHeight();
        // Corners run clockwise from top left, so indices 4 and 5 hold the bottom right corner,
        // where the handle is.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        this.matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] c = corners();
        // The midpoint of a diagonal is the centre under any scale, turn and move.
        return new float[]{(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.drawable == null || getWidth() == 0) {
            return;
        }
        if (!this.placed) {
            // At first the sticker takes at most half the view, in its middle.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / this.drawable.getIntrinsicWidth(), getHeight() / 2f / this.drawable.getIntrinsicHeight()));
            this.matrix.setScale(scale, scale);
            // Example: a 600x600 sticker in a 1000x800 view gets scale min(1, 0.83, 0.67) = 0.67
            // and moves by 300, 200.
            this.matrix.postTranslate((getWidth() - scale * this.drawable.getIntrinsicWidth()) / 2, (getHeight() - scale * this.drawable.getIntrinsicHeight()) / 2);
            this.placed = true;
        }
        canvas.save();
        canvas.concat(this.matrix);
        this.drawable.draw(canvas);
        canvas.restore();
        if (this.pushViewShown) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], this.paint);
            }
            canvas.drawCircle(c[4], c[5], 24, this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.drawable == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] c = centre();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float[] corner = corners();
            // The hit radius is twice the drawn one, and the handle counts only while the border
            // shows.
            this.turning = this.pushViewShown && Math.hypot(x - corner[4], y - corner[5]) < 48;
            Matrix inverse = new Matrix();
            this.matrix.invert(inverse);
            float[] point = {x, y};
            // Mapping the touch into drawable pixels makes the inside test follow the turned
            // rectangle.
            inverse.mapPoints(point);
            if (!this.turning && !new RectF(this.drawable.getBounds()).contains(point[0], point[1])) {
                return false;
            }
            showPushView();
            this.startMatrix.set(this.matrix);
            this.startDistance = (float) Math.hypot(x - c[0], y - c[1]);
            this.startAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.turning && this.startDistance > 0) {
                // A finger going from 100 to 150 px from the centre gives scale 1.5; turning about
                // the centre keeps it still, so c matches its touch-down value.
                float scale = (float) Math.hypot(x - c[0], y - c[1]) / this.startDistance;
                float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])) - this.startAngle;
                this.matrix.set(this.startMatrix);
                this.matrix.postScale(scale, scale, c[0], c[1]);
                this.matrix.postRotate(angle, c[0], c[1]);
            } else {
                // lastX and lastY are set on every event, touch down included, so a drag moves by
                // each step since the previous event.
                this.matrix.postTranslate(x - this.lastX, y - this.lastY);
            }
            invalidate();
        }
        this.lastX = x;
        this.lastY = y;
        return true;
    }
}

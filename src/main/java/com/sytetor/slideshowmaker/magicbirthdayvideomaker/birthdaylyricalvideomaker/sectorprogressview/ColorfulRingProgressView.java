/*
 * Draws a grey full ring and, over it, a blue arc whose sweep follows the percent last passed to
 * setPercent; each call to setPercent repaints the view.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The render screens' progress: a ring that fills clockwise from the top, 0 to 100 percent.
 */
public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percent;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view. With a 24 px stroke
        // (12 dp at density 2), the ring's path runs 12 px in from each edge.
        float inset = this.paint.getStrokeWidth() / 2;
        this.bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        this.paint.setColor(0xFFDDDDDD);
        canvas.drawArc(this.bounds, 0, 360, false, this.paint);
        this.paint.setColor(0xFF1E63E9);
        // The sweep starts at -90 degrees, the top, and grows clockwise, so 25 percent gives 90
        // degrees. Drawing the grey ring first lets this arc cover it.
        canvas.drawArc(this.bounds, -90, 360 * this.percent / 100, false, this.paint);
    }
}

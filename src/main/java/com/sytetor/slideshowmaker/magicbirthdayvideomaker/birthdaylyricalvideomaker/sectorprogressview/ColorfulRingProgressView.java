package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The export dialogs' progress ring: a grey ring, filled in blue clockwise from the top as far as
 * the percent set.
 */
public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        this.paint.setStrokeWidth(stroke);
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        this.paint.setColor(Color.LTGRAY);
        canvas.drawOval(ring, this.paint);
        this.paint.setColor(Color.parseColor("#1E63E9"));
        canvas.drawArc(ring, -90, 360 * this.percent / 100, false, this.paint);
    }
}

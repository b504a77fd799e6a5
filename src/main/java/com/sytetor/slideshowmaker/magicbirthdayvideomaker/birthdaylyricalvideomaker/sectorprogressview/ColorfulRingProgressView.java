package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the percent done.
 */
public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        float inset = this.paint.getStrokeWidth() / 2;
        this.paint.setColor(Color.LTGRAY);
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 360, false, this.paint);
        this.paint.setColor(0xFF1E63E9);
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, 3.6f * this.percent, false, this.paint);
    }
}

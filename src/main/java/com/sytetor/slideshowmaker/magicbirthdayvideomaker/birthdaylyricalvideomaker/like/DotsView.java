/*
 * Draws a burst of fourteen dots in two rings of seven around the view centre, driven by one
 * progress value. setCurrentProgress derives the ring radii, dot sizes, four paint colours and a
 * shared alpha from that value, then posts a redraw. onDraw only reads those derived fields. The
 * geometry that progress is mapped onto comes from onSizeChanged, so progress set before the view
 * has a size maps onto zero radii and distances. DOTS_PROGRESS names the float property
 * "dotsProgress" for animation code.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.like;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import storage.FileUtils2;

import anim.IndexedProperty;

public class DotsView extends View {

    public static final IndexedProperty DOTS_PROGRESS = new IndexedProperty(Float.class, "dotsProgress", 10);
    public float maxDistance;
    public int centerX;
    public int centerY;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * Four colours that the four paints cycle through as progress advances.
     */
    public int color1 = 0xffffc107;
    public int color2 = 0xffff9800;
    public int color3 = 0xffff5722;
    public int color4 = 0xfff44336;
    public float currentProgress = 0;
    public float baseRadius;
    public float baseDotSize;
    public final ArgbEvaluator argbEvaluator;
    public final Paint[] paints;
    public float radius = 0;
    public float dotSize = 0;
    public float outerDotsSize = 0;
    public float outerDotsPosition = 0;

    public DotsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.argbEvaluator = new ArgbEvaluator();
        this.paints = new Paint[4];
        for (int i = 0; i < this.paints.length; i++) {
            this.paints[i] = new Paint();
            this.paints[i].setStyle(Paint.Style.FILL);
            this.paints[i].setAntiAlias(true);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // inner ring of dots
        for (int i = 0; i < 7; i++) {
            canvas.drawCircle((int) (centerX + (this.radius * Math.cos((i * 51) * 3.141592653589793d / 180.0d))), (int) (centerY + (this.radius * Math.sin((i * 51) * 3.141592653589793d / 180.0d))), this.dotSize, this.paints[i % this.paints.length]);
        }
        // outer ring, rotated by 10 degrees and using the next paint
        for (int j = 0; j < 7; j++) {
            // The outer ring is shifted 10 degrees back, and each dot uses the next paint, so
            // neighbouring inner and outer dots differ in colour.
            canvas.drawCircle((int) (centerX + (outerDotsPosition * Math.cos((((j * 51) - 10) * 3.141592653589793d) / 180.0d))), (int) (centerY + (outerDotsPosition * Math.sin((((j * 51) - 10) * 3.141592653589793d) / 180.0d))), outerDotsSize, this.paints[(j + 1) % this.paints.length]);
        }
    }

    public void setCurrentProgress(float progress) {
        this.currentProgress = progress;
        // The outer ring travels outward only during the first 0.3 of progress, from 0 to
        // maxDistance, then stays at maxDistance.
        if (progress < 0.3f) {
            this.outerDotsPosition = (float) FileUtils2.mapRange(progress, 0.0d, 0.30000001192092896d, 0.0d, maxDistance);
        } else {
            this.outerDotsPosition = maxDistance;
        }
        // Outer dots have size zero at progress 0, full size until 0.2, shrink to 30% by 0.5, then
        // shrink to 0 at 1.
        if (this.currentProgress == 0.0f) {
            this.outerDotsSize = 0.0f;
        } else {
            double value = this.currentProgress;
            if (value < 0.2d) {
                this.outerDotsSize = baseDotSize;
            } else if (value < 0.5d) {
                this.outerDotsSize = (float) FileUtils2.mapRange(value, 0.20000000298023224d, 0.5d, baseDotSize, 0.3d * baseDotSize);
            } else {
                this.outerDotsSize = (float) FileUtils2.mapRange(value, 0.5d, 1.0d, baseDotSize * 0.3f, 0.0d);
            }
        }
        // The inner radius reaches 80% of baseRadius by 0.3, then grows to the full baseRadius by
        // 1. It therefore ends outside the outer ring, which stops at 0.8 × baseRadius.
        if (this.currentProgress < 0.3f) {
            this.radius = (float) FileUtils2.mapRange(this.currentProgress, 0.0d, 0.30000001192092896d, 0.0d, baseRadius * 0.8f);
        } else {
            this.radius = (float) FileUtils2.mapRange(this.currentProgress, 0.30000001192092896d, 1.0d, baseRadius * 0.8f, baseRadius);
        }
        // Inner dots stay at full size until 0.7 and vanish by 1. They are also hidden at exactly
        // 0.
        if (this.currentProgress == 0.0f) {
            this.dotSize = 0.0f;
        } else if (this.currentProgress < 0.7d) {
            this.dotSize = baseDotSize;
        } else {
            this.dotSize = (float) FileUtils2.mapRange(this.currentProgress, 0.699999988079071d, 1.0d, baseDotSize, 0.0d);
        }
        // Each paint blends one step along color1→color2→color3→color4→color1 during the first
        // half, and one further step during the second half. At 0.5 both branches give the same
        // colours, for example paint 0 is color2, so there is no jump.
        if (this.currentProgress < 0.5f) {
            float fraction = (float) FileUtils2.mapRange(this.currentProgress, 0.0d, 0.5d, 0.0d, 1.0d);
            this.paints[0].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color1), Integer.valueOf(this.color2))).intValue());
            this.paints[1].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color2), Integer.valueOf(this.color3))).intValue());
            this.paints[2].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color3), Integer.valueOf(this.color4))).intValue());
            this.paints[3].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color4), Integer.valueOf(this.color1))).intValue());
        } else {
            float fraction = (float) FileUtils2.mapRange(this.currentProgress, 0.5d, 1.0d, 0.0d, 1.0d);
            this.paints[0].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color2), Integer.valueOf(this.color3))).intValue());
            this.paints[1].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color3), Integer.valueOf(this.color4))).intValue());
            this.paints[2].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color4), Integer.valueOf(this.color1))).intValue());
            this.paints[3].setColor(((Integer) this.argbEvaluator.evaluate(fraction, Integer.valueOf(this.color1), Integer.valueOf(this.color2))).intValue());
        }
        // Progress is clamped to [0.6, 1] before mapping, so all dots are fully opaque (255) up to
        // 0.6 and fade to 0 at 1.
        int alpha = (int) FileUtils2.mapRange((float) Math.min(Math.max(this.currentProgress, 0.6000000238418579d), 1.0d), 0.6000000238418579d, 1.0d, 255.0d, 0.0d);
        this.paints[0].setAlpha(alpha);
        this.paints[1].setAlpha(alpha);
        this.paints[2].setAlpha(alpha);
        this.paints[3].setAlpha(alpha);
        // postInvalidate lets this setter be called from threads other than the UI thread.
        postInvalidate();
    }

    public float getCurrentProgress() {
        return this.currentProgress;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measuredWidth and measuredHeight start at 0 and are not changed in this class, so the
        // normal measurement from super is kept unless both are set elsewhere.
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.centerX = w / 2;
        this.centerY = h / 2;
        // The dot size is a fixed 5 px whatever the view size. For w = 200: centre 100, baseRadius
        // = 100 − 10 = 90, maxDistance = 72.
        this.baseDotSize = 5.0f;
        float halfWidth = w / 2;
        float baseSize = this.baseDotSize;
        this.baseRadius = halfWidth - (baseSize * 2.0f);
        this.maxDistance = this.baseRadius * 0.8f;
    }
}

/*
 * Turns touch gestures on an ImageView into matrix transforms: one finger drags, and two fingers
 * scale about their midpoint and rotate. The field value holds the gesture mode, set on each down
 * event and cleared when any finger lifts. matrix2 keeps the matrix as it was when the gesture
 * started. Each move rebuilds matrix1 from matrix2. After every event, matrix1 is applied to the
 * view and the view is drawn into a new bitmap.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoTouchListener implements View.OnTouchListener {
    private Bitmap bitmap;
    /**
     * Gesture mode: 0 means idle, 1 means one-finger drag, and 2 means two-finger scale and
     * rotate.
     */
    private int value = 0;
    private float currentAngle=0.0F;
    private PointF pointF1 = new PointF();
    private PointF pointF2 = new PointF();
    private float startDistance = 1.0F;
    private float startAngle = 0.0F;
    private float[] pointerPositions = null;
    private Context context;
    private ImageView imageView;
    /**
     * Live matrix pushed to the view. matrix2 is the snapshot each move starts from, so deltas
     * measured from the gesture start are not applied on top of each other.
     */
    private Matrix matrix1 = new Matrix();
    private Matrix matrix2 = new Matrix();

    public PhotoTouchListener(
            Context context,
            ImageView imageView
    ) {
        this.context = context;
        this.imageView = imageView;
    }

    /**
     * Needs at least two pointers. Returns the straight-line distance between pointers 0 and 1.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, in the range -180 to 180.
     */
    private float angle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void midPoint(PointF pointF, MotionEvent event) {
        pointF.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture, so a finger still down does not drag until the
            // next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                value = 0;
                pointerPositions = null;
                break;

            case MotionEvent.ACTION_DOWN:
                matrix2.set(matrix1);
                pointF1.set(event.getX(), event.getY());
                value = 1;
                pointerPositions = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // If the fingers start 10 px apart or closer, the mode stays unchanged. This keeps
                // a tiny startDistance from being used as the scale divisor.
                if (startDistance > 10f) {
                    matrix2.set(matrix1);
                    midPoint(pointF2, event);
                    value = 2;
                }
                pointerPositions = new float[4];
                pointerPositions[0] = event.getX(0);
                pointerPositions[1] = event.getX(1);
                pointerPositions[2] = event.getY(0);
                pointerPositions[3] = event.getY(1);
                startAngle = angle(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (value == 1) {
                    matrix1.set(matrix2);
                    matrix1.postTranslate(event.getX() - pointF1.x, event.getY() - pointF1.y);
                } else if (value == 2) {
                    float endDistance = distance(event);
                    if (endDistance > 10f) {
                        matrix1.set(matrix2);
                        // For example, fingers starting 100 px apart that spread to 150 px give a
                        // scale of 1.5 about the starting midpoint.
                        float scale = endDistance / startDistance;
                        matrix1.postScale(scale, scale, pointF2.x, pointF2.y);
                    }

                    if ((pointerPositions != null && event.getPointerCount() == 2)
                            || event.getPointerCount() == 3){
                        currentAngle = angle(event);
                        // For example, a start angle of 30 and a current angle of 45 rotate the
                        // image by 15 degrees.
                        float rotation = currentAngle - startAngle;
                        float[] matrixValues = new float[9];
                        matrix1.getValues(matrixValues);
                        // The pivot is the centre of the screen from the display metrics, not the
                        // midpoint between the fingers.
                        matrix1.postRotate(
                                rotation,
                                context.getResources().getDisplayMetrics().widthPixels / 2,
                                context.getResources().getDisplayMetrics().heightPixels / 2
                        );
                    }
                            }
                break;
        }

        imageView.setImageMatrix(matrix1);
        // Runs after every event. Bitmap.createBitmap throws if the view has not been laid out
        // yet, because its width or height is then 0.
        bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        imageView.draw(canvas);
        return true;
    }
}

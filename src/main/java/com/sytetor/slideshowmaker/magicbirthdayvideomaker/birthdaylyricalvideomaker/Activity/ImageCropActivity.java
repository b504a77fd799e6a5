/*
 * Lets the user crop a photo file in place. onCreate loads the photo through
 * ScalingUtilities.checkBitmap and hands the same bitmap to CropView. CropView fits the bitmap
 * into the view and keeps a rectangle in view coordinates. On OK, getCrop maps that rectangle to
 * the bitmap's pixels, the part is cut out, and it is written as JPEG at quality 100 over
 * image_path. RESULT_OK is set only when the write succeeds; the screen closes either way.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.ScalingUtilities;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo at image_path in place: a drag over the photo frames the part to keep, and OK
 * writes that part back to the same file and returns RESULT_OK. Back leaves the file as it was.
 */
public class ImageCropActivity extends AppCompatActivity {
    String image_path;
    Bitmap bitmap;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        this.image_path = getIntent().getStringExtra("image_path");
        this.bitmap = ScalingUtilities.checkBitmap(this.image_path);
        this.cropView = findViewById(R.id.cropView);
        // The view shares this bitmap, so the rectangle it returns is in this bitmap's pixels,
        // whatever size checkBitmap gave it.
        this.cropView.bitmap = this.bitmap;
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.imgOk).setOnClickListener(v -> {
            Rect frame = this.cropView.getCrop();
            Bitmap cropped = Bitmap.createBitmap(this.bitmap, frame.left, frame.top, frame.width(), frame.height());
            try (FileOutputStream out = new FileOutputStream(this.image_path)) {
                // Saved as JPEG whatever the file's earlier format, keeping the same path.
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                setResult(RESULT_OK);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even after a failed write. The result then stays unset, so the caller sees
            // RESULT_CANCELED.
            finish();
        });
    }

    /** The photo, fitted in the view, with the frame drawn over it; at first the whole photo. */
    public static class CropView extends View {
        private final Paint paint = new Paint();
        /**
         * Held in view coordinates; it stays zero-sized until the first touch.
         */
        private final RectF frame = new RectF();
        private float startX;
        private float startY;
        Bitmap bitmap;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(4);
            this.paint.setColor(0xFFFF3158);
        }

        /** Where the photo is drawn on the view. */
        private RectF image() {
            // Fit-centre: the smaller ratio keeps the whole photo inside the view. Example: a
            // 1000x800 view and a 2000x1000 bitmap give scale min(0.5, 0.8) = 0.5, drawn at
            // 1000x500 with left 0 and top 150.
            float scale = Math.min((float) getWidth() / this.bitmap.getWidth(), (float) getHeight() / this.bitmap.getHeight());
            float left = (getWidth() - scale * this.bitmap.getWidth()) / 2;
            float top = (getHeight() - scale * this.bitmap.getHeight()) / 2;
            return new RectF(left, top, left + scale * this.bitmap.getWidth(), top + scale * this.bitmap.getHeight());
        }

        private RectF shownFrame() {
            // A frame under 1 px on either side, such as a tap without a drag, stands for the
            // whole photo.
            return this.frame.width() < 1 || this.frame.height() < 1 ? image() : this.frame;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (this.bitmap != null) {
                canvas.drawBitmap(this.bitmap, null, image(), null);
                canvas.drawRect(shownFrame(), this.paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            RectF image = image();
            // Touches are clamped to the drawn photo, so the frame never reaches the empty bands
            // beside it.
            float x = Math.max(image.left, Math.min(image.right, event.getX()));
            float y = Math.max(image.top, Math.min(image.bottom, event.getY()));
            // ACTION_DOWN fixes the anchor. Every later event, move or up, stretches the frame
            // from the anchor to the finger, whichever way the drag goes.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.startX = x;
                this.startY = y;
            }
            this.frame.set(Math.min(this.startX, x), Math.min(this.startY, y), Math.max(this.startX, x), Math.max(this.startY, y));
            invalidate();
            return true;
        }

        /** The frame in the photo's pixels. */
        public Rect getCrop() {
            RectF image = image();
            RectF frame = shownFrame();
            // One scale serves both axes because fit-centre keeps the aspect ratio. Continuing the
            // example: scale = 2000 / 1000 = 2, so a frame from (100,250) to (600,450) maps to
            // (200,200)-(1200,600).
            float scale = this.bitmap.getWidth() / image.width();
            Rect crop = new Rect(Math.round((frame.left - image.left) * scale), Math.round((frame.top - image.top) * scale),
                    Math.round((frame.right - image.left) * scale), Math.round((frame.bottom - image.top) * scale));
            // Trims any rounding that lands past the bitmap's edges.
            crop.intersect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            return crop;
        }
    }
}

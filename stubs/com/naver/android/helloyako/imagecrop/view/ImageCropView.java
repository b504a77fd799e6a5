// Stand-in for the naver ImageCropView (com.naver.android.helloyako:imagecropview, not served):
// shows the image file and crops the largest part of it in the asked aspect ratio, centred (the
// crop window can't be moved or zoomed here).
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFilePath(String path) {
        this.bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(this.bitmap);
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /** The centred crop, or null when no image could be read. */
    public Bitmap getCroppedImage() {
        if (this.bitmap == null) {
            return null;
        }
        int width = this.bitmap.getWidth();
        int height = width * this.aspectY / this.aspectX;
        if (height > this.bitmap.getHeight()) {
            height = this.bitmap.getHeight();
            width = height * this.aspectX / this.aspectY;
        }
        return Bitmap.createBitmap(this.bitmap, (this.bitmap.getWidth() - width) / 2, (this.bitmap.getHeight() - height) / 2, width, height);
    }
}

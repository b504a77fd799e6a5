package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The picture being edited, in layers: the photo, a colour overlay, the frame, then the stickers
 * and texts added on top. It keeps the shape of its frame or greeting card (height / width in
 * ratio) within the space it is given; drawn into a bitmap, it is the saved image.
 */
public class PhotoEditorView extends FrameLayout {
    /** "other": a photo in a frame, with the Frame tool; "edit": a greeting card, without it. */
    public static String from_type = "other";
    public float ratio = 1;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height == 0 || width * this.ratio <= height) {
            height = Math.round(width * this.ratio);
        } else {
            width = Math.round(height / this.ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

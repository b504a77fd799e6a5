package filter;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Applies a GPUImage filter to a bitmap off screen. GPUImage needs OpenGL ES 2.0: without it the
 * constructor throws, and the caller keeps the bitmap as it is.
 */
public class FilterRenderer {
    private final GPUImage gpuImage;

    public FilterRenderer(Context context) {
        this.gpuImage = new GPUImage(context);
    }

    public void setImage(Bitmap bitmap) {
        this.gpuImage.setImage(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.gpuImage.setFilter(filter);
    }

    public Bitmap getFilteredBitmap() {
        return this.gpuImage.getBitmapWithFilterApplied();
    }
}

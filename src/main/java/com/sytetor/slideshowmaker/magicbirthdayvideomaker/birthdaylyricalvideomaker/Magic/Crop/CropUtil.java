/*
 * Blurs a bitmap with RenderScript's intrinsic blur and places the result in an ImageView. It is
 * used as a chained builder: from(context), then setBitmap, setRadius and setAsync, then
 * into(view). from returns a new instance each call, so settings never carry over between uses.
 * When async is set, the blur runs in an AsyncTask and the view is set when it completes.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class CropUtil {
    private Bitmap bitmap;
    private Context context;
    /**
     * The fraction of each side kept before blurring. For example, a 1000x800 bitmap is blurred at
     * 300x240. The returned bitmap stays at that reduced size, and the ImageView's scaling
     * enlarges it.
     */
    private float scale = 0.3f;
    private float radius = 8;
    private float maxRadius = 25;
    private boolean async = false;

    private CropUtil(Context context) {
        this.context = context;
    }

    public static CropUtil from(Context context) {
        return new CropUtil(context);
    }

    Bitmap blurBitmap() {
        // With no bitmap set this returns null, which BlurTask then skips.
        if (bitmap == null) {
            return bitmap;
        }
        // Blur a downscaled copy to keep RenderScript work small
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // createBitmap copies the downscaled input, giving an output of identical size and config
        // for the second allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, the script and the context are freed once the result is copied out.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Any radius outside (0, 25) becomes 25. For example, 10 stays 10, while 30 and 0 both become
     * 25.
     */
    public CropUtil setRadius(float r) {
        this.radius = r >= maxRadius || r <= 0 ? maxRadius : r;
        return this;
    }

    public CropUtil setBitmap(Bitmap b) {
        this.bitmap = b;
        return this;
    }

    public CropUtil setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * Without async, the blur runs on the calling thread before the view is updated.
     */
    public void into(ImageView target) {
        if (this.async) {
            new BlurTask(this, target).execute();
        } else {
            try {
                target.setImageBitmap(blurBitmap());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view is held through a WeakReference, so a pending blur does not keep it alive.
     * onPostExecute runs on the main thread and sets the bitmap only if the view still exists and
     * the result is not null.
     */
    private class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        final  CropUtil cropUtil;
        private WeakReference<ImageView> viewRef;
        public BlurTask(CropUtil cropUtil,ImageView target) {
            this.cropUtil = cropUtil;
            viewRef = new WeakReference<>(target);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return blurInBackground(voids);
        }


        protected Bitmap blurInBackground(Void... voids) {
            return cropUtil.blurBitmap();
        }

        protected void showResult(Bitmap blurredBitmap) {
            ImageView view = viewRef.get();
            if (view != null && blurredBitmap != null)
                view.setImageBitmap(blurredBitmap);
        }

        @Override
        protected void onPostExecute(Bitmap blurredBitmap) {
            showResult(blurredBitmap);
        }



    }

}

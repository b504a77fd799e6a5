/*
 * Switches the slideshow to a grey filter and renders its frames again.
 */
package components;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import storage.StoragePaths;

/**
 * The slideshow's grey filter (filter1): the frames are drawn again in greys.
 */
public class FilterClickListener2 implements View.OnClickListener {
    public final PreviewActivity2 activity;

    public FilterClickListener2(PreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The filter is stored before restartRendering so that the new render picks it up; each
        // tap makes a new filter object.
        StoragePaths.selectedFilter = new GPUImageGrayscaleFilter();
        this.activity.restartRendering();
    }
}

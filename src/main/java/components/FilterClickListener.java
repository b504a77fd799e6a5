package components;

import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

import storage.StoragePaths;

/**
 * The slideshow's "no filter" (filter0): the frames are drawn again from the photos as they are.
 */
public class FilterClickListener implements View.OnClickListener {
    public final PreviewActivity2 activity;

    public FilterClickListener(PreviewActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StoragePaths.selectedFilter = null;
        this.activity.restartRendering();
    }
}

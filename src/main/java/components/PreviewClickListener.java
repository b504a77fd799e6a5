/*
 * One click handler serves many of PreviewActivity2's controls, and the type fixed at construction
 * picks the action. Duration buttons only change a highlight, the filter tab changes views, the
 * two stores open through the activity's result launchers, and a filter choice goes into the
 * static StoragePaths.selectedFilter before the render restarts.
 */
package components;

import android.content.Intent;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ThemeActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import storage.StoragePaths;
import util.PathBuilder;

/**
 * Controls of PreviewActivity2, told apart by type.
 * 0 to 6, the durations 1.0 to 4.0 s a photo. 7, the filter tab. 8, more themes: the theme store.
 * 9, more stickers: the sticker store. 10 to 18, the filters of filter2, 4, 5, 7, 8, 9, 10, 15
 * and 17: the frames are drawn again with it.
 */
public class PreviewClickListener implements View.OnClickListener {
    public final PreviewActivity2 activity;
    public final int type;

    public PreviewClickListener(PreviewActivity2 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        PreviewActivity2 preview = this.activity;
        // Any type up to 6 lands here and maps to 1.0 + type × 0.5 seconds: type 0 gives 1.0, type
        // 3 gives 2.5, type 6 gives 4.0.
        if (this.type <= 6) {
            preview.setDurationHighlight(1.0f + this.type * 0.5f);
        } else if (this.type == 7) {
            // The bottom menu is reset before this tab's icon and label turn blue and its panel
            // shows, the same order the ratio tab uses.
            preview.resetBottomMenu();
            PathBuilder.setImageTint(preview, R.color.blue, preview.filterIcon);
            PathBuilder.setTextTint(preview, R.color.blue, preview.filterLabel);
            preview.filterViewLayout.setVisibility(View.VISIBLE);
        } else if (this.type == 8) {
            // The theme store's result comes back through whatever callback themeLauncher was
            // registered with, not through this listener.
            preview.themeLauncher.launch(new Intent(preview, ThemeActivity.class));
        } else if (this.type == 9) {
            // The sticker store goes through editLauncher, so its result reaches that launcher's
            // callback.
            preview.editLauncher.launch(new Intent(preview, StickerStoreActivity.class));
        } else {
            // The nine filters are built again on each click, so each pick stores a new filter
            // object; only types 10 to 18 index into this array.
            GPUImageFilter[] filters = {new GPUImageSolarizeFilter(), new GPUImageToneCurveFilter(), new GPUImageHueFilter(),
                    new GPUImageCrosshatchFilter(), new GPUImageColorInvertFilter(), new GPUImageLuminanceThresholdFilter(),
                    new GPUImageSepiaToneFilter(), new GPUImageGaussianBlurFilter(), new GPUImageSketchFilter()};
            // The index is type − 10: type 10 picks the solarize filter, type 14 the color invert
            // filter and type 18 the sketch filter.
            StoragePaths.selectedFilter = filters[this.type - 10];
            // The filter is stored first, so the restarted render runs after the new choice is in
            // place.
            preview.restartRendering();
        }
    }
}

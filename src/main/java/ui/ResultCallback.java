package ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectEffectActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoPreviewActivity;

/**
 * What the effect screen waits for, told apart by type.
 * 0, back from the sticker store: the categories are read again. 1, back from the music picker
 * with a track (it has set MyApplication's music): the preview plays it. 2, back from the theme
 * store: the themes are read again.
 * On the video effect the same 0; 1 needs nothing more, as the export lays the music under the clip.
 */
public class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Activity activity;
    public final int type;

    public ResultCallback(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (this.activity instanceof VideoPreviewActivity) {
            if (this.type == 0) {
                ((VideoPreviewActivity) this.activity).loadStickerCategories();
                ((VideoPreviewActivity) this.activity).pagerAdapter.notifyDataSetChanged();
            }
            return;
        }
        SelectEffectActivity effect = (SelectEffectActivity) this.activity;
        if (this.type == 0) {
            effect.loadStickerCategories();
            effect.stickerCategoryAdapter.notifyDataSetChanged();
        } else if (this.type == 1 && result.getResultCode() == Activity.RESULT_OK) {
            effect.previewTask.stopPreview();
            if (effect.mediaPlayer != null) {
                effect.mediaPlayer.release();
            }
            effect.prepareMusic();
            effect.previewTask.startPreview();
        } else if (this.type == 2) {
            effect.loadThemes();
            effect.loadEffectThumbnails();
        }
    }
}

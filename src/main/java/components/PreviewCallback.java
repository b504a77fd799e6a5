package components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;

import adapters.PreviewListener;

/**
 * What PreviewActivity2 waits for, told apart by type.
 * 0, back from the sticker store: the categories are read again. 1, back from the music picker
 * with a track: it plays from the start. 2, back from the theme store with a theme: it becomes
 * the overlay. 3, back from the photo picker with photos: the frames are drawn again.
 * 4, the music is ready for the export: the export's dialog, and a render that ends in the export.
 * 5, the music is ready for the music picker: the picker opens.
 * 6, a sticker is picked: it goes on the video. 8, a transition is picked: the frames are drawn
 * again with it.
 */
public class PreviewCallback implements ActivityResultCallback<ActivityResult>, Runnable, PreviewListener {
    public final PreviewActivity2 activity;
    public final int type;

    public PreviewCallback(PreviewActivity2 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /** The music picker (issue 10 brings it in), named by string until then. */
    public static Intent musicPicker(Activity activity) {
        return new Intent().setClassName(activity, activity.getPackageName() + ".music.audio_activity_tab");
    }

    /** Adds a sticker with the picture to the container, with its handles; the others hide theirs. */
    public static ClgSingleFingerView addSticker(Activity activity, FrameLayout container, Bitmap bitmap) {
        LayoutInflater.from(activity).inflate(R.layout.raw_image_sticker, container);
        ClgSingleFingerView sticker = (ClgSingleFingerView) container.getChildAt(container.getChildCount() - 1);
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ClgSingleFingerView) {
                ((ClgSingleFingerView) child).hidePushView();
            }
        }
        sticker.setDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        sticker.showPushView();
        return sticker;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        PreviewActivity2 preview = this.activity;
        boolean ok = result.getResultCode() == Activity.RESULT_OK;
        if (this.type == 0) {
            preview.loadStickerCategories();
            preview.stickerCategoryAdapter.notifyDataSetChanged();
        } else if (this.type == 1 && ok) {
            preview.loadMusic();
            preview.currentFrame = 0;
            preview.refreshPlayback();
        } else if (this.type == 2 && ok && result.getData() != null && result.getData().getStringExtra("result") != null) {
            PreviewActivity2.selectedTheme = result.getData().getStringExtra("result");
            preview.loadFrameFiles();
        } else if (this.type == 3 && ok) {
            preview.imageList = MyApplication.selectedImages;
            preview.restartRendering();
        }
    }

    @Override
    public void run() {
        PreviewActivity2 preview = this.activity;
        if (this.type == 5) {
            preview.musicLauncher.launch(musicPicker(preview));
            return;
        }
        Dialog dialog = preview.progressDialog = new Dialog(preview);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        preview.ringProgress = dialog.findViewById(R.id.ringProgress);
        preview.progressText = dialog.findViewById(R.id.progressText);
        preview.statusText = dialog.findViewById(R.id.statusText);
        dialog.show();
        // A render still running writes the export's list when it ends; a finished one is done again.
        if (preview.renderComplete) {
            preview.renderComplete = false;
            preview.showWaitDialog();
        }
    }

    @Override
    public void onEffectSelected(Bitmap bitmap, int position) {
        PreviewActivity2 preview = this.activity;
        if (this.type == 6) {
            preview.stickerView = addSticker(preview, preview.containerLayout, bitmap);
            return;
        }
        preview.selectedEffect = position == 0 ? 0 : preview.transitionEffects[position - 1];
        preview.restartRendering();
    }
}

package ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddStartTitleActivity;

/**
 * Results that AddStartTitleActivity waits for, told apart by type.
 * 0, a photo picked from the device: copied, then added as a sticker. 1, back from the sticker
 * store: the categories are read again, with what it downloaded.
 */
public class TitleResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AddStartTitleActivity activity;
    public final int type;

    public TitleResultCallback(AddStartTitleActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (this.type == 1) {
            this.activity.loadStickerCategories();
            this.activity.mStickerAdapter.notifyDataSetChanged();
        } else if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String path = AddStartTitleActivity.copyFilesFrom(this.activity, result.getData().getData());
            if (path != null) {
                this.activity.addImageSticker(path, true);
            }
        }
    }
}

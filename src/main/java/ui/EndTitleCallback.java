package ui;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.AddEndTitleActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

/**
 * What AddEndTitleActivity waits for, told apart by type.
 * 0, a photo picked from the device: added as a sticker. 1, back from the sticker store: the
 * categories are read again. 2, the images are saved: the preview opens and this screen closes.
 */
public class EndTitleCallback implements ActivityResultCallback<ActivityResult>, Runnable {
    public final AddEndTitleActivity activity;
    public final int type;

    public EndTitleCallback(AddEndTitleActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (this.type == 1) {
            this.activity.loadStickerCategories();
            this.activity.stickerCategoryAdapter.notifyDataSetChanged();
        } else if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String path = AddEndTitleActivity.getDataColumn(this.activity, result.getData().getData(), null, null);
            if (path != null) {
                this.activity.addStickerView(path, true);
            }
        }
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, PreviewActivity2.class));
        this.activity.finish();
    }
}

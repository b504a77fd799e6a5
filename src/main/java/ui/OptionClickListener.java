package ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SelectOptionActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoGalleryActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

/**
 * The choices of SelectOptionActivity, told apart by type.
 * 0, multiple images: the photo picker. 1, a single image: the system's picker, whose result
 * SelectOptionActivity sends on to the crop. 2, a video: the video list. 3, back.
 */
public class OptionClickListener implements View.OnClickListener {
    public final SelectOptionActivity activity;
    public final int type;

    public OptionClickListener(SelectOptionActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, GalleryActivity.class));
                break;
            case 1:
                this.activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
            case 2:
                this.activity.startActivity(new Intent(this.activity, VideoGalleryActivity.class));
                break;
            default:
                this.activity.onBackPressed();
        }
    }
}

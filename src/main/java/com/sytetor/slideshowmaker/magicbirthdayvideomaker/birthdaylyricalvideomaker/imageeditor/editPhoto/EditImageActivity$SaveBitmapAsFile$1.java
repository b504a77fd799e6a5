package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto;

import android.content.Intent;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

class EditImageActivity$SaveBitmapAsFile$1 implements Runnable {
    final String path;
    final EditImageActivity.SaveBitmapAsFile saveBitmapAsFile;

    public EditImageActivity$SaveBitmapAsFile$1(EditImageActivity.SaveBitmapAsFile saveBitmapAsFile, String str) {
        this.saveBitmapAsFile = saveBitmapAsFile;
        this.path = str;
    }

    @Override
    public void run() {
        MyApplication.adManager.showInterstitial(this.saveBitmapAsFile.editImageActivity, () -> launchSaveAndShare(this.path));
    }

    private void launchSaveAndShare(String path) {
        Intent intent = new Intent(this.saveBitmapAsFile.editImageActivity, SaveAndShareActivity.class);
        intent.putExtra("path", path);
        this.saveBitmapAsFile.editImageActivity.startActivity(intent);
        if (GalleryActivity.instance != null) {
            GalleryActivity.instance.finish();
        }
        if (FrameActivity.context != null) {
            FrameActivity.context.finish();
        }
        this.saveBitmapAsFile.editImageActivity.finish();
    }
}

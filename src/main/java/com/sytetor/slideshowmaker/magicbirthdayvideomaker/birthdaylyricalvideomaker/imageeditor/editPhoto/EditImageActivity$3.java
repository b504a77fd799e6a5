package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto;

import android.content.Intent;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;

class EditImageActivity$3 implements View.OnClickListener {
    final EditImageActivity activity;

    private void openFramePicker() {
        Intent intent = new Intent(activity, FrameActivity.class);
        intent.putExtra("type", 3);
        activity.resultLauncher.launch(intent);
    }

    public EditImageActivity$3(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    @Override
    public void onClick(View view) {
        if (FrameActivity.context != null) {
            FrameActivity.context.finish();
        }
        MyApplication.adManager.showInterstitial(activity, () -> openFramePicker());
    }
}

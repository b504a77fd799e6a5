/*
 * Shows a permission intro screen with a banner ad and a start button, whose click goes to a
 * listener with code 1. The static helper builds a full-width dialog that can't be cancelled, with
 * close and open-settings controls (listener codes 4 and 5), and sets isDialogShown. On every
 * resume the media permissions are checked again: images, video and audio on API 33 and up, or
 * read and write external storage below that. The flag is cleared only when all of them are
 * granted.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.BaseActivity;
import g3.DialogClickListener;
import g3.StickerBackListener;

import androidx.core.content.ContextCompat;

public class PermissionActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to true by showPermissionDialog, and reset to false in onCreate and in onResume once
     * every permission is granted.
     */
    public boolean isDialogShown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        MyApplication.adManager.loadBannerAd(PermissionActivity.this, findViewById(R.id.flBanner));

        isDialogShown = false;

        TextView start = findViewById(R.id.txtStart);
        start.setOnClickListener(new StickerBackListener(1,this));
    }

    public static void showPermissionDialog(PermissionActivity permissionActivity) {
        Dialog dialog = new Dialog(permissionActivity);
        // The title feature has to be requested before setContentView; requesting it afterwards
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission_request);
        // The window is only used after setContentView. The width fills the parent, and the
        // transparent background lets the layout's own shape show.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both settings off, neither an outside touch nor the back key closes the dialog;
        // only the handlers on its two buttons are left.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        ImageView close = dialog.findViewById(R.id.imgclose);
        TextView openSettings = dialog.findViewById(R.id.txtStart);

        close.setOnClickListener(new DialogClickListener(dialog,4));
        openSettings.setOnClickListener(new DialogClickListener(dialog,5));

        dialog.show();
        permissionActivity.isDialogShown = true;
    }


    /**
     * This method handles the back press event
     * and finishes the activity
     */
    @Override
    public final void onBackPressed() {
        finish();
    }


    /**
     * This method checks if all required permissions are granted
     */
    @Override
    public final void onResume() {
        super.onResume();

        boolean allPermissionsGranted;

        // TIRAMISU is API 33, where the separate media permissions replace the broad storage ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean readImage = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            // The && chain short-circuits, so each check runs only if the one before it passed. If
            // image access is denied, readImage is false and the video and audio checks are never
            // made. A true readAudio therefore means all three were granted.
            boolean readVideo = readImage && ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
            boolean readAudio = readVideo && ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
            allPermissionsGranted = readImage && readVideo && readAudio;
        } else {
            boolean readStorage = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writeStorage = readStorage && ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            allPermissionsGranted = readStorage && writeStorage;
        }

        // There is no else branch, so a missing permission leaves isDialogShown as it was.
        if (allPermissionsGranted) {
            isDialogShown = false;
        }
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.sectorprogressview.ColorfulRingProgressView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.service.CreateVideoService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The older editor's export screen: it saves the editor's snapshot (border, stickers, text) as
 * bitmap_temp.png in the app's folder, starts CreateVideoService, and shows its progress in the
 * views that the service drives; the service closes it when the video is made.
 */
public class ProgressActivity extends AppCompatActivity {
    public static ColorfulRingProgressView circleProgressView1;
    public static TextView dialog_sub;
    public static TextView dialog_title;
    private static ProgressActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        instance = this;
        circleProgressView1 = findViewById(R.id.ringProgress);
        dialog_sub = findViewById(R.id.progressText);
        dialog_title = findViewById(R.id.statusText);
        FileUtils.APP_DIRECTORY.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(FileUtils.APP_DIRECTORY, "bitmap_temp.png"))) {
            PreviewActivity.final_last_bitmapoverlay.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startService(new Intent(this, CreateVideoService.class));
    }

    /** Closes the screen once the video is made. */
    public static void closeActivity() {
        if (instance != null) {
            instance.finish();
        }
    }
}

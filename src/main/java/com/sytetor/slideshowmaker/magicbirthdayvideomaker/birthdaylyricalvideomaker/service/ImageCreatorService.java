package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.ScalingUtilities;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes.FinalMaskBitmap;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes.THEMES;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import filter.FilterRenderer;

/**
 * Renders the older editor's frames, for its preview and its export: for each selected photo,
 * the transition (extra selected_theme, a THEMES name) from the photo before, then 5 frames of
 * the photo alone, at MyApplication.sqare_V_width x sqare_V_hight with Glob.gpuImageFilter. The
 * frames are JPEGs in FileUtils.getImageDirectory(theme)/IMG_nnn/imgNN.jpg, each added to
 * videoImages once written. A later start, or a break flag, ends a render early;
 * isImageComplate is set when one has rendered every photo.
 */
public class ImageCreatorService extends IntentService {
    public static volatile boolean isImageComplate;
    /** Counts the starts: a render goes on while it is the last one asked for. */
    private static volatile int renders;

    public ImageCreatorService() {
        super("ImageCreatorService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isImageComplate = false;
        intent.putExtra("render", ++renders);
        return super.onStartCommand(intent, flags, startId);
    }

    private static boolean stopped(int render) {
        return render != renders || MyApplication.isBreak || MyApplication.isBreak_servicess;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int render = intent.getIntExtra("render", 0);
        THEMES theme = THEMES.valueOf(intent.getStringExtra("selected_theme"));
        MyApplication application = MyApplication.getInstance();
        ArrayList<ImageData> images = new ArrayList<>(application.getSelectedImages());
        File dir = FileUtils.getImageDirectory(theme.toString());
        Bitmap previous = null;
        for (int i = 0; i < images.size(); i++) {
            Bitmap photo = fit(images.get(i).imagePath);
            if (previous == null) {
                previous = photo;
            }
            File folder = new File(dir, String.format(Locale.US, "IMG_%03d", i));
            folder.mkdirs();
            for (int step = 0; step < FinalMaskBitmap.ANIMATED_FRAME + 5; step++) {
                float progress = Math.min(1f, step / (float) (FinalMaskBitmap.ANIMATED_FRAME - 1));
                File file = new File(folder, String.format(Locale.US, "img%02d.jpg", step));
                try (OutputStream out = new FileOutputStream(file)) {
                    FinalMaskBitmap.drawFrame(theme, previous, photo, progress).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (stopped(render)) {
                    return;
                }
                application.videoImages.add(file.getAbsolutePath());
            }
            previous = photo;
        }
        isImageComplate = true;
    }

    /** The photo, filtered, over a cover-cropped copy of itself at the video's size. */
    private Bitmap fit(String path) {
        Bitmap photo = ScalingUtilities.checkBitmap(path);
        if (Glob.gpuImageFilter != null) {
            try {
                FilterRenderer renderer = new FilterRenderer(this);
                renderer.setImage(photo);
                renderer.setFilter(Glob.gpuImageFilter);
                photo = renderer.getFilteredBitmap();
            } catch (Exception e) {
                // No OpenGL ES here: the photo stays as it is.
                e.printStackTrace();
            }
        }
        int width = MyApplication.sqare_V_width;
        int height = MyApplication.sqare_V_hight;
        return ScalingUtilities.ConvetrSameSize(photo, ScalingUtilities.scaleCenterCrop(photo, width, height), width, height, 1, 0);
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.content.Context;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import storage.StoragePaths;

/**
 * Folders of the older screens.
 */
public class Glob {
    /** The older editor's theme frames for its export, as an ffmpeg pattern (…/theme_%d.png). */
    public static String zipPath;
    /** The older editor's filter; null renders the photos as they are. */
    public static GPUImageFilter gpuImageFilter;

    /** The themes' folder, filesDir/Theme/, one subfolder per theme; it ends with "/". */
    public static String getZipPath(Context context) {
        File dir = new File(context.getFilesDir(), "Theme");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The sticker folder, the same as StoragePaths.getStickerPath. */
    public static String getStickerPath(Context context) {
        return StoragePaths.getStickerPath(context);
    }

    /** The downloaded songs' folder, filesDir/OnlineMusic/; it ends with "/". */
    public static String getOnlineMusicPath(Context context) {
        return new File(context.getFilesDir(), "OnlineMusic").getAbsolutePath() + "/";
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.content.Context;

import java.io.File;

import storage.StoragePaths;

/**
 * Folders of the older screens.
 */
public class Glob {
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
}

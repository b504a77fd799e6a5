package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import android.content.Context;

import java.io.File;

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
}

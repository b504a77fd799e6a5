package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra;

import android.content.Context;

import java.io.File;

/**
 * Folders of the download screens.
 */
public class Utils {
    /** Where downloaded zips wait to be unpacked, filesDir/Download/; it ends with "/". */
    public static String getDownloadDirectoryPath(Context context) {
        File dir = new File(context.getFilesDir(), "Download");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.PreviewActivity2;

import java.io.File;

/**
 * The older editor's folders, which MyApplication sets at start: the app's working folder, its
 * temp folder (the rendered frames, one folder per transition theme, and the export's lists) and
 * the folder of the theme's tune.
 */
public class FileUtils {
    public static File APP_DIRECTORY;
    public static File TEMP_DIRECTORY;
    public static File TEMP_DIRECTORY_AUDIO;

    /** The folder of the frames rendered for the transition theme; made if missing. */
    public static File getImageDirectory(String theme) {
        File dir = new File(TEMP_DIRECTORY, theme);
        dir.mkdirs();
        return dir;
    }

    public static void deleteTempDir() {
        deleteFile(TEMP_DIRECTORY);
    }

    public static void deleteThemeDir(String theme) {
        deleteFile(new File(TEMP_DIRECTORY, theme));
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        return PreviewActivity2.deleteRecursive(file);
    }
}

package storage;

import android.content.Context;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Where the downloaded and bundled content lives, and what the editors have chosen.
 */
public class StoragePaths {
    public static String currentSelection;
    /** The slideshow's filter; null draws the photos as they are. */
    public static GPUImageFilter selectedFilter;
    /** The frames of the chosen theme, as an ffmpeg pattern (…/theme_%d.png). */
    public static String overlayPath;

    /** The sticker folder: one subfolder per category, each with its thumb.png. */
    public static String getStickerPath(Context context) {
        File dir = new File(context.getFilesDir(), "Sticker");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The theme folder (the theme store unzips there): one subfolder per theme. */
    public static String getThemePath(Context context) {
        File dir = new File(context.getFilesDir(), "Theme");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

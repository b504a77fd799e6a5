package storage;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded and bundled content lives, and what the editors have chosen.
 */
public class StoragePaths {
    public static String currentSelection;

    /** The sticker folder: one subfolder per category, each with its thumb.png. */
    public static String getStickerPath(Context context) {
        File dir = new File(context.getFilesDir(), "Sticker");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

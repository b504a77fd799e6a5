package storage;

import android.content.Context;

import java.io.File;

/**
 * The app's folders.
 */
public class StoragePaths {
    /** The sticker packs' folder, filesDir/Sticker, one subfolder per pack. */
    public static String getStickerDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "Sticker");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

package storage;

import java.io.File;

/**
 * The app's working folder (the slideshow's SelectedImage folder and the export's files live
 * there), and its folder for the slideshow's music. MyApplication sets them at start.
 */
public class AppStorage {
    public static File baseDir;
    public static File musicDir;

    public static void deleteFile(File file) {
        file.delete();
    }
}

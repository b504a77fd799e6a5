package storage;

import java.io.File;

/**
 * The app's working folder (the slideshow's SelectedImage folder and the export's files live
 * there). MyApplication sets it at start.
 */
public class AppStorage {
    public static File baseDir;
}

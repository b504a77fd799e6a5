/*
 * Static helpers with no shared state. One streams zip entries into files under a folder; the
 * other reads an image's size first and then decodes it at a power-of-two reduction.
 */
package storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzipping and image loading for the editors.
 */
public class FileUtils2 {

    /** Unpacks the zip into the folder, which is made if missing. Closes the stream. */
    public static void unzip(InputStream input, String dir) throws IOException {
        File target = new File(dir);
        try (ZipInputStream zip = new ZipInputStream(input)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entry names are joined to the folder as they stand, so nested paths land in
                // matching subfolders.
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8 KB chunks until the entry's data ends.
                    for (int read; (read = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /** Decodes the image, halved until its longer side fits the screen's longer side. */
    public static Bitmap loadBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int screen = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        // For a 4000×3000 image on a 2400 px screen, 4000 > 2400 raises the sample size to 2; 2000
        // then fits, so the image decodes at about 2000×1500.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > screen) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

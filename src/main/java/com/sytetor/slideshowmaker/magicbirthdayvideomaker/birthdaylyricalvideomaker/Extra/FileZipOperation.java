package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip files of themes and sticker packs.
 */
public class FileZipOperation {
    /** Unpacks the zip file into the folder, keeping the paths inside it. A failure is logged. */
    public static void unzip(String zipPath, String dirPath) {
        try (InputStream in = new FileInputStream(zipPath)) {
            unzip(in, dirPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Unpacks the zip read from the stream into the folder, as above. */
    public static void unzip(InputStream in, String dirPath) {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dirPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;

import java.io.File;

/**
 * Folders of the download screens and of the magic videos. Every folder path ends with "/".
 */
public class Utils {
    /** Where downloaded zips wait to be unpacked, filesDir/Download/; it ends with "/". */
    public static String getDownloadDirectoryPath(Context context) {
        File dir = new File(context.getFilesDir(), "Download");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Where the templates are unpacked, one folder each: filesDir/Magic/. */
    public static String getDataDirectoryPath(Context context) {
        return folder(new File(context.getFilesDir(), "Magic"));
    }

    /** Where a template's sample video is saved to be shared: shared storage, .BirthdayVideoMaker/. */
    public static String getExternalDirectoryPath(Context context) {
        return folder(new File(Environment.getExternalStorageDirectory(), ".BirthdayVideoMaker"));
    }

    /** A new mp4 path in BirthdayVideoMaker/ on shared storage, which My creations lists. */
    public static String getExternalOutputFileName(Context context) {
        File dir = new File(folder(new File(Environment.getExternalStorageDirectory(), "BirthdayVideoMaker")));
        File file = new File(dir, "Magic_" + System.currentTimeMillis() + ".mp4");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "Magic_" + System.currentTimeMillis() + "_" + i + ".mp4");
        }
        return file.getAbsolutePath();
    }

    /** The last part of a URL's path, decoded: "…/zip/magic/Party%20Lights.zip" gives "Party Lights.zip". */
    public static String getFileNameFromPath(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean isConnectingToInternet(Context context) {
        return Ads.isOnline(context);
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils;

import android.content.Context;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;

/**
 * File and network helpers of the editor's screens.
 */
public class FileUtils {
    public static boolean isOnline(Context context) {
        return Ads.isOnline(context);
    }

    /** Where downloaded frames are kept, ending in "/": a file name is appended to it. */
    public static String getFrameDownloadDirectoryPath(Context context) {
        return context.getFilesDir() + "/Frame/";
    }

    /** Where downloaded greeting cards are kept, ending in "/". */
    public static String getGreetingDownloadDirectoryPath(Context context) {
        return context.getFilesDir() + "/Greeting/";
    }
}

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
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.StickerData;

import java.util.ArrayList;

/**
 * What the photo editor shares: its placed stickers, and which one was placed last.
 */
public class Utils {
    public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<>();
    public static int selectedPos;
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra;

/**
 * The text that goes with a shared video.
 */
public class StringUtils {
    public static final String SHARE_TEXT = "Made with Birthday Video Maker. Get it:";
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker";
}

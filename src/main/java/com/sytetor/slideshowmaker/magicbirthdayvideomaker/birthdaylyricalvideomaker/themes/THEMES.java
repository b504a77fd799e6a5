package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

/**
 * The older editor's transitions from one photo to the next, by name (FinalMaskBitmap draws
 * them). Each plays the app's tune.
 */
public enum THEMES {
    Fade, Circle, Wipe, Slide;

    public int getThemeMusic() {
        return R.raw._1;
    }
}

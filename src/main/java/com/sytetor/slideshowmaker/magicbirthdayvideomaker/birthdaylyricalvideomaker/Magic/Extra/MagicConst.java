package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.EffectClass;

/**
 * The state the magic video screens share.
 */
public class MagicConst {
    /** The template picked in the list; the preview, picker, crop and render screens read it. */
    public static EffectClass selectedEffectClass;
    /** Template previews opened from the list; the preview shows an interstitial at 3 and 6. */
    public static int watchMagic = 0;
    /** Every other crop shows an interstitial: set after a crop without one. */
    public static boolean cropMagic = false;
}

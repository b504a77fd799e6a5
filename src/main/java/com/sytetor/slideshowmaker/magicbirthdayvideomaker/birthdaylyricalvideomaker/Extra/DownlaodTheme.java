package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.DownlaodSticker;

/**
 * One theme of the theme store: the same four values as a sticker pack (title, thumbnail URL, zip
 * URL, zip size in bytes).
 */
public class DownlaodTheme extends DownlaodSticker {
    public DownlaodTheme(String name, String icon, String zip, int zipSize) {
        super(name, icon, zip, zipSize);
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers;

import sticker.StickerTag;

/**
 * The tag of a placed sticker view: its place in the sticker list, and its text (empty for an
 * image sticker).
 */
public class ClgTagView extends StickerTag {
    public final String text;

    public ClgTagView(int index, String text) {
        super(index);
        this.text = text;
    }
}

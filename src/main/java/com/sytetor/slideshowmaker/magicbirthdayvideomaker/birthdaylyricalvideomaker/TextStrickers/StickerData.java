package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers;

import sticker.StickerItem;

/**
 * A sticker placed on the photo editor: a StickerItem, with its view also under this name.
 */
public class StickerData extends StickerItem {
    public final ClgSingleFingerView singlefview;

    public StickerData(ClgSingleFingerView view, int index) {
        super(view, index);
        this.singlefview = view;
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.text;

import android.content.Context;

/**
 * The text editor's background colours: a grid of colours like the text colours.
 */
public class BgColorAdapter extends ColorAdapter {
    public BgColorAdapter(int[] colors, Context context) {
        super(colors, context);
    }
}

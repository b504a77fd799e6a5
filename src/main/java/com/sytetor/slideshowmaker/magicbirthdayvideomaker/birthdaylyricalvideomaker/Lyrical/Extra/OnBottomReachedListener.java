/*
 * Callback interface that passes one int when a list's bottom is reached.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra;

public interface OnBottomReachedListener {
    void onBottomReached(int i);
}

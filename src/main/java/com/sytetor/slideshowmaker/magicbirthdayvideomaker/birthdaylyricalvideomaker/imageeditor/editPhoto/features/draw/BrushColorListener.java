/*
 * Callback that receives a chosen brush colour as its colour code string.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.draw;

public interface BrushColorListener {

    void onColorChanged(String colorCode);
}

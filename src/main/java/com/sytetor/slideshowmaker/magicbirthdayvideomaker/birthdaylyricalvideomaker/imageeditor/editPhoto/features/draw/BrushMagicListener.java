/*
 * Callback that receives a DrawBitmapModel each time the magic brush selection changes, for the
 * drawing code to use.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.draw;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor.DrawBitmapModel;

public interface BrushMagicListener {

    void onMagicChanged(DrawBitmapModel drawBitmapModel);
}

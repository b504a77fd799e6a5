package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor;

/**
 * What BrushMagicListener reports. No brush reports one in this version.
 */
public class DrawBitmapModel {
}

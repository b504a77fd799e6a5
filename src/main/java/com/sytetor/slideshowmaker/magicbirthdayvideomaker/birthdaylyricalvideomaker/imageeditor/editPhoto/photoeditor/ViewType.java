/*
 * Lists four kinds of view: brush drawing, text, image and emoji.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor;

public enum ViewType {
    BRUSH_DRAWING, TEXT, IMAGE, EMOJI
}

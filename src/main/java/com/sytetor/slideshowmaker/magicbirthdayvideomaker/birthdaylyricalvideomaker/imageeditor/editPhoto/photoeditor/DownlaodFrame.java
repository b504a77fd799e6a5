package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor;

/**
 * A frame being downloaded. FrameActivity holds one and sets nothing on it.
 */
public class DownlaodFrame {
}

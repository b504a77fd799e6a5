package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider: getUriForFile gives the content Uri of a saved file under the
 * "<package>.fileprovider" authority (res/xml/file_paths.xml).
 */
public class EasyFileProvider extends FileProvider {
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils;

import java.util.Arrays;
import java.util.List;

public class ColorUtils {
    /** The colours offered by the colour lists; the first, clear, is shown as "none". */
    public static List<String> lstColorForBrush() {
        return Arrays.asList("#00000000", "#FFFFFF", "#000000", "#E53935", "#FB8C00", "#FDD835",
                "#43A047", "#1E88E5", "#8E24AA");
    }
}

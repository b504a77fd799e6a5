package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

/**
 * A theme on the device: its name, its thumbnail and the folder of its frames.
 */
public class Theme {
    private final String name;
    private final String thumb;
    private final String zip;

    public Theme(String name, String thumb, String zip) {
        this.name = name;
        this.thumb = thumb;
        this.zip = zip;
    }

    /** The folder that holds the frames (theme_1.png …). */
    public String getZip() {
        return this.zip;
    }
}

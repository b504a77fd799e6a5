package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

/**
 * One photo of the slideshow, by its file path.
 */
public class ImageData {
    /** How many images the lists hold between them; the title screens count it up and down. */
    public static int imageCount;
    public String imagePath;

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

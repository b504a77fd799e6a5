package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model;

/**
 * A picked photo: its folder and place in the picker, and its file.
 */
public class SelectionData {
    private final int folderIndex;
    private final int imageIndex;
    private final String filepath;

    public SelectionData(int folderIndex, int imageIndex, String filepath) {
        this.folderIndex = folderIndex;
        this.imageIndex = imageIndex;
        this.filepath = filepath;
    }

    public String getFilepath() {
        return this.filepath;
    }
}

/*
 * Holds one picker folder's name and its image list, both set after construction; each getter
 * returns null until its setter runs, and getImageData returns the stored list itself.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model;

import java.util.ArrayList;

/**
 * One folder of the photo picker and its images.
 */
public class FolderData {
    private String folderName;
    private ArrayList<ImageData> imageData;

    public String getFolderName() {
        return this.folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<ImageData> getImageData() {
        return this.imageData;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}

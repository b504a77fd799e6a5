/*
 * Describes one image: its path, date, size, name, dimension strings, folder name and a selected
 * flag. These are filled by whichever of three constructors fits and by setters, and no field is
 * derived from another.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

@Keep
public class ImageDataFolder {
    /**
     * Fields without private (date, imagePath, Selected, size, dirName) can be read or written
     * directly by other classes in this package, bypassing the setters.
     */
    String date;
    private String hieght;
    private String imageName;
    String imagePath;
    private String imageSize;
    /**
     * Starts false for the no-argument and four-argument constructors. The three-argument
     * constructor and setSelected store whatever Boolean they receive, null included, and unboxing
     * a null from getSelected throws NullPointerException.
     */
    Boolean Selected = false;
    /**
     * size is a long set only by the four-argument constructor or setSize, and it is kept apart
     * from the string imageSize; neither updates the other.
     */
    long size;
    private String width;
    /**
     * Has no getter or setter, so only the four-argument constructor or same-package code sets or
     * reads it.
     */
    String dirName;

    public ImageDataFolder() {
    }

    public ImageDataFolder(String imagePath, long size, String dirName, String date) {
        this.imagePath = imagePath;
        this.size = size;
        this.dirName = dirName;
        this.date = date;
    }

    public ImageDataFolder(String imagePath, String date, Boolean selected) {
        this.imagePath = imagePath;
        this.date = date;
        this.Selected = selected;
    }

    public String getDate() {
        return this.date;
    }

    public String getHieght() {
        return this.hieght;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getImageSize() {
        return this.imageSize;
    }

    public Boolean getSelected() {
        return this.Selected;
    }

    public long getSize() {
        return this.size;
    }

    public String getWidth() {
        return this.width;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHieght(String hieght) {
        this.hieght = hieght;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public void setSelected(Boolean selected) {
        this.Selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}

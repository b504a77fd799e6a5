/*
 * Groups images under a folder name. A Folder holds a list of ImageDataFolder entries plus path,
 * thumbnail, date and count strings. Equality and hashing rest on the name alone, so a hash set or
 * map keeps one entry per name.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Objects;

@Keep
public class Folder {
    /**
     * Starts as an empty list, which the one-argument constructor keeps. The three-argument
     * constructor and setArrayList replace it with the caller's list, null included. getArrayList
     * hands out this same list, so changes made through it change the folder.
     */
    ArrayList<ImageDataFolder> arrayList = new ArrayList<>();
    String date;
    String dirPath;
    String dirThumb;
    String folderName;
    String totalImages;

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public Folder(ArrayList<ImageDataFolder> arrayList, String dirPath, String folderName) {
        this.arrayList = arrayList;
        this.dirPath = dirPath;
        this.folderName = folderName;
    }

    /**
     * Folders match when both names are equal or both null, whatever their paths or images: new
     * Folder("A") equals new Folder(list, "/x", "A"). The getClass test keeps subclasses from
     * matching.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.folderName, ((Folder) obj).folderName);
    }

    public ArrayList<ImageDataFolder> getArrayList() {
        return this.arrayList;
    }

    public String getDate() {
        return this.date;
    }

    public String getDirPath() {
        return this.dirPath;
    }

    public String getDirThumb() {
        return this.dirThumb;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public String getTotalImages() {
        return this.totalImages;
    }

    /**
     * Hashes only folderName to agree with equals, so a null name gives Objects.hash(null) = 31.
     * Calling setFolderName while the folder sits in a hash set or map changes this value, so
     * remove it before renaming.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.folderName);
    }

    public void setArrayList(ArrayList<ImageDataFolder> arrayList) {
        this.arrayList = arrayList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setDirThumb(String dirThumb) {
        this.dirThumb = dirThumb;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setTotalImages(String totalImages) {
        this.totalImages = totalImages;
    }
}

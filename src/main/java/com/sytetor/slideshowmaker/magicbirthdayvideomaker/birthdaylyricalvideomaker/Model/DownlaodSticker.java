/*
 * Holds one sticker entry: name, icon and zip strings plus an integer zip size, all set by the
 * single constructor and changeable afterwards.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

@Keep
public class DownlaodSticker {
    /**
     * These fields are public as well as wrapped by getters and setters, so callers may read or
     * change them directly.
     */
    public String icon;
    public String name;
    public String zip;
    public int zipSize;

    /**
     * Arguments run name, icon, zip, size, which is not the field order, so swapping the two
     * leading strings still compiles but mixes them up.
     */
    public DownlaodSticker(String name, String icon, String zip, int zipSize) {
        this.name = name;
        this.icon = icon;
        this.zip = zip;
        this.zipSize = zipSize;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getZip() {
        return this.zip;
    }

    public int getZipSize() {
        return this.zipSize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setZipSize(int zipSize) {
        this.zipSize = zipSize;
    }
}

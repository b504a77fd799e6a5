package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

/**
 * One shape of the video in the ratio list: its icon, its size, its label and whether it is chosen.
 */
public class Ratio {
    private final int icon;
    private final int width;
    private final int height;
    private final String text;
    private boolean select;

    public Ratio(int icon, int width, int height, String text, boolean select) {
        this.icon = icon;
        this.width = width;
        this.height = height;
        this.text = text;
        this.select = select;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getText() {
        return this.text;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

/**
 * A size to fit the picture to: its icon, its width and height in pixels, its label, and
 * whether it is the chosen one.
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

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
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

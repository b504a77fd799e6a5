package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model;

/**
 * One magic video template of the server's list. The photos are cropped to crop_width x
 * crop_height; assets_size is the exact size of the template zip in bytes.
 */
public class EffectClass {
    private final String id;
    private final String title;
    private final int width;
    private final int height;
    private final int duration;
    private final int assets_size;
    private final int crop_height;
    private final int crop_width;
    private final String new_video;
    private final String new_assets;
    private final String newthumbnail;
    private final int no_of_image;

    public EffectClass(String id, String title, int width, int height, int duration, int assets_size, int crop_height, int crop_width,
                       String new_video, String new_assets, String newthumbnail, int no_of_image) {
        this.id = id;
        this.title = title;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.assets_size = assets_size;
        this.crop_height = crop_height;
        this.crop_width = crop_width;
        this.new_video = new_video;
        this.new_assets = new_assets;
        this.newthumbnail = newthumbnail;
        this.no_of_image = no_of_image;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    /** In seconds. */
    public int getDuration() {
        return this.duration;
    }

    public int getAssets_size() {
        return this.assets_size;
    }

    public int getCrop_height() {
        return this.crop_height;
    }

    public int getCrop_width() {
        return this.crop_width;
    }

    /** The URL of the sample video. */
    public String getNew_video() {
        return this.new_video;
    }

    /** The URL of the template zip. */
    public String getNew_assets() {
        return this.new_assets;
    }

    public String getNewthumbnail() {
        return this.newthumbnail;
    }

    public int getNo_of_image() {
        return this.no_of_image;
    }
}

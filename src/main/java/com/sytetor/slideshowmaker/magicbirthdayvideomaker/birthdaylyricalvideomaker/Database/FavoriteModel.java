/*
 * Holds one row of the favoriteDB table in memory; getData builds one per row. Nothing here writes
 * back to the database, so a setter changes only this object.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Database;

import androidx.annotation.Keep;

@Keep
public class FavoriteModel {
    /**
     * Fields follow the table's columns, with ImageOverlay for overlay_image and videoname for
     * video_name.
     */
    private String ImageOverlay;
    private String blackvideo;
    private String find_video;
    private int id;
    private int imagecount;
    private int second;
    private String thumb;
    private int video_size;
    private String videolink;
    private String videoname;

    /**
     * Arguments come in the order getData reads the columns: id, video name, find_video,
     * blackvideo, videolink, thumb, image count, size, seconds, overlay. Swapping two arguments of
     * the same type still compiles but stores values under the wrong fields.
     */
    public FavoriteModel(int id, String videoname, String find_video, String blackvideo, String videolink, String thumb, int imagecount, int video_size, int second, String ImageOverlay) {
        this.id = id;
        this.imagecount = imagecount;
        this.video_size = video_size;
        this.second = second;
        this.videoname = videoname;
        this.find_video = find_video;
        this.blackvideo = blackvideo;
        this.videolink = videolink;
        this.thumb = thumb;
        this.ImageOverlay = ImageOverlay;
    }

    public String getBlackvideo() {
        return this.blackvideo;
    }

    public String getFind_video() {
        return this.find_video;
    }

    public int getId() {
        return this.id;
    }

    public String getImageOverlay() {
        return this.ImageOverlay;
    }

    public int getImagecount() {
        return this.imagecount;
    }

    public int getSecond() {
        return this.second;
    }

    public String getThumb() {
        return this.thumb;
    }

    public int getVideo_size() {
        return this.video_size;
    }

    public String getVideolink() {
        return this.videolink;
    }

    public String getVideoname() {
        return this.videoname;
    }

    public void setBlackvideo(String blackvideo) {
        this.blackvideo = blackvideo;
    }

    public void setFind_video(String find_video) {
        this.find_video = find_video;
    }

    /**
     * The id is the row's AUTOINCREMENT key; changing it here does not move or rename the stored
     * row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImageOverlay(String imageoverlay) {
        this.ImageOverlay = imageoverlay;
    }

    public void setImagecount(int imagecount) {
        this.imagecount = imagecount;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setVideo_size(int video_size) {
        this.video_size = video_size;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }
}

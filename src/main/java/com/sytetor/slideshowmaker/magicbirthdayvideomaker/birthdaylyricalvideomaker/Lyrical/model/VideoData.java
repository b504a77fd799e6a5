/*
 * Holds one video entry as Gson reads it from JSON. Each field takes the value under its
 * @SerializedName key, so a field can be renamed without changing what it reads, but a changed key
 * leaves that field null. @Keep stops code shrinking from removing or renaming the members that
 * Gson reaches by reflection. The class only stores data; getters and setters read and assign
 * fields with no checks.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VideoData {
    @SerializedName("black_screen_video")
    private String blackScreenVideo;
    /**
     * Numbers are Integer rather than int, so a key missing from the JSON leaves null, and
     * unboxing such a getter's result into an int throws NullPointerException.
     */
    @SerializedName("black_screen_video_size")
    private Integer blackScreenVideoSize;
    /**
     * created_at and datetime stay raw strings; no date parsing happens here.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("datetime")
    private String datetime;
    @SerializedName("id")
    private Integer id;
    @SerializedName("img_count")
    private Integer imgCount;
    /**
     * is_download and is_view arrive as numbers and are kept as Integer, not boolean.
     */
    @SerializedName("is_download")
    private Integer isDownload;
    @SerializedName("is_view")
    private Integer isView;
    @SerializedName("music_partner")
    private String musicPartner;
    @SerializedName("original_video")
    private String originalVideo;
    @SerializedName("original_video_size")
    private Integer originalVideoSize;
    /**
     * The field keeps the JSON's snake_case name, and its accessors are getOverlay_image and
     * setOverlay_image.
     */
    @SerializedName("overlay_image")
    private String overlay_image;
    @SerializedName("second")
    private Integer second;
    @SerializedName("song_name")
    private String songName;
    /**
     * Read from the digital_thumbnail key, not a key named thumbnail.
     */
    @SerializedName("digital_thumbnail")
    private String thumbnail;
    @SerializedName("title")
    private String title;

    public String getBlackScreenVideo() {
        return blackScreenVideo;
    }

    public Integer getBlackScreenVideoSize() {
        return blackScreenVideoSize;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDatetime() {
        return datetime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public Integer getIsDownload() {
        return isDownload;
    }

    public Integer getIsView() {
        return isView;
    }

    public String getMusicPartner() {
        return musicPartner;
    }

    public String getOriginalVideo() {
        return originalVideo;
    }

    public Integer getOriginalVideoSize() {
        return originalVideoSize;
    }

    public String getOverlay_image() {
        return overlay_image;
    }

    public Integer getSecond() {
        return second;
    }

    public String getSongName() {
        return songName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters assign without validation; a null argument is stored as null.
     */
    public void setBlackScreenVideo(String value) {
        blackScreenVideo = value;
    }

    public void setBlackScreenVideoSize(Integer value) {
        blackScreenVideoSize = value;
    }

    public void setCreatedAt(String value) {
        createdAt = value;
    }

    public void setDatetime(String value) {
        datetime = value;
    }

    public void setId(Integer value) {
        id = value;
    }

    public void setImgCount(Integer value) {
        imgCount = value;
    }

    public void setIsDownload(Integer value) {
        isDownload = value;
    }

    public void setIsView(Integer value) {
        isView = value;
    }

    public void setMusicPartner(String value) {
        musicPartner = value;
    }

    public void setOriginalVideo(String value) {
        originalVideo = value;
    }

    public void setOriginalVideoSize(Integer value) {
        originalVideoSize = value;
    }

    public void setOverlay_image(String value) {
        overlay_image = value;
    }

    public void setSecond(Integer value) {
        second = value;
    }

    public void setSongName(String value) {
        songName = value;
    }

    public void setThumbnail(String value) {
        thumbnail = value;
    }

    public void setTitle(String value) {
        title = value;
    }
}

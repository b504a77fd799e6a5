package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.model;

import androidx.annotation.Keep;

import json.JsonName;

@Keep
public class VideoData {
    @JsonName("black_screen_video")
    private String blackScreenVideo;
    /**
     * Numeric fields are boxed Integers and stay null when a key is missing. Unboxing one into an
     * int throws NullPointerException, so check before passing it on.
     */
    @JsonName("black_screen_video_size")
    private Integer blackScreenVideoSize;
    /**
     * createdAt and datetime keep the raw JSON strings, and no date parsing happens here.
     */
    @JsonName("created_at")
    private String createdAt;
    @JsonName("datetime")
    private String datetime;
    @JsonName("id")
    private Integer id;
    @JsonName("img_count")
    private Integer imgCount;
    @JsonName("is_download")
    private Integer isDownload;
    @JsonName("is_view")
    private Integer isView;
    @JsonName("music_partner")
    private String musicPartner;
    @JsonName("original_video")
    private String originalVideo;
    @JsonName("original_video_size")
    private Integer originalVideoSize;
    /**
     * The field name keeps the JSON key's underscore, so its accessors are getOverlay_image and
     * setOverlay_image.
     */
    @JsonName("overlay_image")
    private String overlay_image;
    @JsonName("second")
    private Integer second;
    @JsonName("song_name")
    private String songName;
    /**
     * Maps to "digital_thumbnail", a key unlike the field name.
     */
    @JsonName("digital_thumbnail")
    private String thumbnail;
    @JsonName("title")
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

/*
 * Plain Gson model for one lyrical video entry returned by the server. Each field binds to the
 * JSON key named in its @SerializedName, so a Java name can differ from its key, as with thumbnail
 * and digital_thumbnail. The numeric fields are boxed Integer, so a missing or null key leaves
 * them null, and unboxing one into an int throws a NullPointerException. Every field carries
 * @Expose, so parsing also works with a Gson built to exclude unexposed fields. Getters and
 * setters only read and write, with no checks.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Retrofit.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoData {

    /**
     * Like every Integer here, this stays null if the key is absent from the response.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("original_video")
    @Expose
    private String originalVideo;
    @SerializedName("black_screen_video")
    @Expose
    private String blackScreenVideo;
    /**
     * Kept as a raw Integer from the server; no conversion to boolean happens in this class.
     */
    @SerializedName("is_download")
    @Expose
    private Integer isDownload;
    @SerializedName("is_view")
    @Expose
    private Integer isView;
    /**
     * Parsing depends on the annotation string, not the field name: renaming the field is
     * harmless, but changing "digital_thumbnail" stops it being filled.
     */
    @SerializedName("digital_thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("song_name")
    @Expose
    private String songName;
    @SerializedName("music_partner")
    @Expose
    private String musicPartner;
    @SerializedName("img_count")
    @Expose
    private Integer imgCount;
    /**
     * Kept as the server's raw string; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * A boxed Integer caps this at 2147483647; a larger JSON number would make Gson fail while
     * parsing.
     */
    @SerializedName("original_video_size")
    @Expose
    private Integer originalVideoSize;
    @SerializedName("black_screen_video_size")
    @Expose
    private Integer blackScreenVideoSize;
    /**
     * Bound to the JSON key "second" and, like the other numbers, null when that key is absent.
     */
    @SerializedName("second")
    @Expose
    private Integer second;
    /**
     * Stored as an unparsed string, separate from created_at.
     */
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * The Java field keeps the underscore spelling of its key, which is why its accessors are
     * getOverlay_image and setOverlay_image.
     */
    @SerializedName("overlay_image")
    @Expose
    private String overlay_image;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalVideo() {
        return originalVideo;
    }

    public void setOriginalVideo(String originalVideo) {
        this.originalVideo = originalVideo;
    }

    public String getBlackScreenVideo() {
        return blackScreenVideo;
    }

    public void setBlackScreenVideo(String blackScreenVideo) {
        this.blackScreenVideo = blackScreenVideo;
    }

    public Integer getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(Integer isDownload) {
        this.isDownload = isDownload;
    }

    public Integer getIsView() {
        return isView;
    }

    public void setIsView(Integer isView) {
        this.isView = isView;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getMusicPartner() {
        return musicPartner;
    }

    public void setMusicPartner(String musicPartner) {
        this.musicPartner = musicPartner;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getOriginalVideoSize() {
        return originalVideoSize;
    }

    public void setOriginalVideoSize(Integer originalVideoSize) {
        this.originalVideoSize = originalVideoSize;
    }

    public Integer getBlackScreenVideoSize() {
        return blackScreenVideoSize;
    }

    public void setBlackScreenVideoSize(Integer blackScreenVideoSize) {
        this.blackScreenVideoSize = blackScreenVideoSize;
    }

    public Integer getSecond() {
        return second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Returns null when the response had no overlay_image key.
     */
    public String getOverlay_image() {
        return overlay_image;
    }

    public void setOverlay_image(String overlay_image) {
        this.overlay_image = overlay_image;
    }
}

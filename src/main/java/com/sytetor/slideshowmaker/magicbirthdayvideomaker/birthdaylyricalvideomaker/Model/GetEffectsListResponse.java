/*
 * Models a JSON reply that Gson maps into a status code, a flag, a message and a list of Data
 * items. Each item describes one effect entry through strings plus integer sizes, dimensions, a
 * duration and an image count. Each field is bound by its @SerializedName key, and @Keep preserves
 * the names that this reflection needs after shrinking.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class GetEffectsListResponse {
    /**
     * Primitive fields default to 0 or false when their key is missing, so an absent code cannot
     * be told apart from a code of 0.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<Data> data;
    @SerializedName("flag")
    private boolean flag;
    @SerializedName("message")
    private String message;

    /**
     * A non-static inner class, so building one by hand needs an enclosing response, as in
     * response.new Data(). Its fields and accessors keep the snake_case spelling of the JSON keys.
     */
    public class Data {
        @SerializedName("asset_name")
        private String asset_name;
        @SerializedName("assets_size")
        private int assets_size;
        /**
         * The crop sizes are stored apart from width and height, and nothing here ties the four
         * together or checks their range.
         */
        @SerializedName("crop_height")
        private int crop_height;
        @SerializedName("crop_width")
        private int crop_width;
        @SerializedName("duration")
        private int duration;
        @SerializedName("height")
        private int height;
        /**
         * id is a String while the sizes are ints, so Gson reads a JSON number sent here as its
         * text, for example 12 becomes "12".
         */
        @SerializedName("id")
        private String id;
        /**
         * These three strings are stored exactly as sent, with no parsing or validation in this
         * class.
         */
        @SerializedName("new_assets")
        private String new_assets;
        @SerializedName("new_video")
        private String new_video;
        @SerializedName("newthumbnail")
        private String newthumbnail;
        @SerializedName("no_of_image")
        private int no_of_image;
        @SerializedName("title")
        private String title;
        @SerializedName("width")
        private int width;

        public String getAsset_name() {
            return this.asset_name;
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

        public int getDuration() {
            return this.duration;
        }

        public int getHeight() {
            return this.height;
        }

        public String getId() {
            return this.id;
        }

        public String getNew_assets() {
            return this.new_assets;
        }

        public String getNew_video() {
            return this.new_video;
        }

        public String getNewthumbnail() {
            return this.newthumbnail;
        }

        public int getNo_of_image() {
            return this.no_of_image;
        }

        public String getTitle() {
            return this.title;
        }

        public int getWidth() {
            return this.width;
        }

        public void setAsset_name(String asset_name) {
            this.asset_name = asset_name;
        }

        public void setAssets_size(int assets_size) {
            this.assets_size = assets_size;
        }

        public void setCrop_height(int crop_height) {
            this.crop_height = crop_height;
        }

        public void setCrop_width(int crop_width) {
            this.crop_width = crop_width;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNew_assets(String new_assets) {
            this.new_assets = new_assets;
        }

        public void setNew_video(String new_video) {
            this.new_video = new_video;
        }

        public void setNewthumbnail(String newthumbnail) {
            this.newthumbnail = newthumbnail;
        }

        public void setNo_of_image(int no_of_image) {
            this.no_of_image = no_of_image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public int getCode() {
        return this.code;
    }

    public List<Data> getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

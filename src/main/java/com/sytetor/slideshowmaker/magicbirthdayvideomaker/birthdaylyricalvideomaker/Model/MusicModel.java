/*
 * Models a JSON reply that Gson reads into a code, a flag, a message and a list of Datum items.
 * Each item describes one music entry by title, name, assets string, duration text, size and
 * numeric ids. Every field uses a boxed or object type, so keys missing from the JSON stay null
 * rather than taking 0 or false.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class MusicModel {
    /**
     * getCode and getFlag return Integer and Boolean, so code such as if (m.getFlag()) throws
     * NullPointerException when the reply lacked that key.
     */
    @SerializedName("code")
    private Integer code;
    @SerializedName("data")
    private List<Datum> data = null;
    @SerializedName("flag")
    private Boolean flag;
    @SerializedName("message")
    private String message;

    /**
     * A non-static inner class, so creating one by hand needs an enclosing MusicModel, as in
     * model.new Datum().
     */
    public class Datum {
        @SerializedName("assets")
        private String assets;
        @SerializedName("assets_size")
        private Integer assetsSize;
        /**
         * Kept as a String, so a JSON number such as 30 arrives as "30" and any arithmetic needs
         * the caller to parse it.
         */
        @SerializedName("duration")
        private String duration;
        @SerializedName("id")
        private Integer id;
        @SerializedName("masterapp_id")
        private Integer masterappId;
        @SerializedName("name")
        private String name;
        /**
         * Typed as Object, so Gson builds whatever the JSON holds: numbers as Double, strings as
         * String, objects as maps and arrays as lists. Callers must check the type before casting.
         */
        @SerializedName("sortby")
        private Object sortby;
        @SerializedName("status")
        private Integer status;
        @SerializedName("title")
        private String title;

        public String getAssets() {
            return this.assets;
        }

        public Integer getAssetsSize() {
            return this.assetsSize;
        }

        public String getDuration() {
            return this.duration;
        }

        public Integer getId() {
            return this.id;
        }

        public Integer getMasterappId() {
            return this.masterappId;
        }

        public String getName() {
            return this.name;
        }

        public Object getSortby() {
            return this.sortby;
        }

        public Integer getStatus() {
            return this.status;
        }

        public String getTitle() {
            return this.title;
        }

        public void setAssets(String assets) {
            this.assets = assets;
        }

        public void setAssetsSize(Integer assetsSize) {
            this.assetsSize = assetsSize;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMasterappId(Integer masterappId) {
            this.masterappId = masterappId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSortby(Object sortby) {
            this.sortby = sortby;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public Integer getCode() {
        return this.code;
    }

    public List<Datum> getData() {
        return this.data;
    }

    public Boolean getFlag() {
        return this.flag;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

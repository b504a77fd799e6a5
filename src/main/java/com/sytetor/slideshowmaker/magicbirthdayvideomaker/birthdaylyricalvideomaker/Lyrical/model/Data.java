/*
 * Gson maps a JSON object with count, data and exclude keys onto this class, with data holding the
 * VideoData items.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Data {

    @SerializedName("count")
    private Integer count;
    @SerializedName("data")
    private List<VideoData> data = new ArrayList<>();
    @SerializedName("exclude")
    private String exclude;

    /**
     * Appends to the current list instead of replacing it, so repeated calls build up items; after
     * setData it appends to the list given there.
     */
    public void addData(List<VideoData> list) {
        data.addAll(list);
    }

    public Integer getCount() {
        return count;
    }

    public List<VideoData> getData() {
        return data;
    }

    public String getExclude() {
        return exclude;
    }

    public void setCount(Integer value) {
        count = value;
    }

    public void setData(List<VideoData> list) {
        data = list;
    }

    public void setExclude(String value) {
        exclude = value;
    }
}

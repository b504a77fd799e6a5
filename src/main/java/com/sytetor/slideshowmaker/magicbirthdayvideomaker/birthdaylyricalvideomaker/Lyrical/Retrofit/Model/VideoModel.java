/*
 * Gson fills data from the answer's data array; flag is not read, and getData returns null when
 * the array is absent.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Retrofit.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of GetLyricalVideo: {"flag":true,"data":[VideoData...]}.
 */
public class VideoModel {
    @SerializedName("data")
    private List<VideoData> data;

    public List<VideoData> getData() {
        return data;
    }
}

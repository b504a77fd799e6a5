/*
 * Holds six string values that Gson reads from, or writes to, the JSON keys named in each
 * @SerializedName, with one plain getter and setter per field. @Keep stops code shrinking from
 * removing or renaming the class and its members, which Gson finds by reflection.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AdModel {
    /**
     * Matching goes by the key string, not the field name. Changing a key breaks reading of
     * existing payloads, and a key missing from the JSON leaves its field null.
     */
    @SerializedName("g_ao_tag")
    private String gAoTag;
    @SerializedName("g_b_tag")
    private String gBTag;
    @SerializedName("g_i_tag")
    private String gITag;
    @SerializedName("g_n1_tag")
    private String gN1Tag;
    @SerializedName("g_n_tag")
    private String gNTag;
    @SerializedName("g_r_tag")
    private String gRTag;

    public String getgAoTag() {
        return gAoTag;
    }

    public String getgBTag() {
        return gBTag;
    }

    public String getgITag() {
        return gITag;
    }

    public String getgN1Tag() {
        return gN1Tag;
    }

    public String getgNTag() {
        return gNTag;
    }

    public String getgRTag() {
        return gRTag;
    }

    public void setgAoTag(String tag) {
        this.gAoTag = tag;
    }

    public void setgBTag(String tag) {
        this.gBTag = tag;
    }

    public void setgITag(String tag) {
        this.gITag = tag;
    }

    public void setgN1Tag(String tag) {
        this.gN1Tag = tag;
    }

    public void setgNTag(String tag) {
        this.gNTag = tag;
    }

    public void setgRTag(String tag) {
        this.gRTag = tag;
    }
}

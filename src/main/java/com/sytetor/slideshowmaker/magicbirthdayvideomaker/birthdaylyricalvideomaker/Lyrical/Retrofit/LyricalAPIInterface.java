/*
 * A Retrofit service with one form-encoded POST to the relative path GetLyricalVideo, which sends
 * the package name and parses the reply as VideoModel.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Retrofit;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Retrofit.Model.VideoModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LyricalAPIInterface {

    @FormUrlEncoded
    @POST("GetLyricalVideo")
    Call<VideoModel> getVideoData(@Field("package_name") String packageName);
}

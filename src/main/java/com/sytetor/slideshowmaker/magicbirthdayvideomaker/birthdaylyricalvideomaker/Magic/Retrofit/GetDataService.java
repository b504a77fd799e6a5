/*
 * Declares one Retrofit call that posts this app's package name to Get_Magic and reads the answer
 * as a GetEffectsListResponse.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Retrofit;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.GetEffectsListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The content server's list of magic video templates.
 */
public interface GetDataService {
    /**
     * Form encoding sends package_name in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("Get_Magic")
    Call<GetEffectsListResponse> getCategoryEffectsList(@Field("package_name") String packageName);
}

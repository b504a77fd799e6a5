package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Retrofit;

import api.RetrofitClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The content server's Retrofit, reading JSON answers with Gson.
 */
public class RetrofitClientInstance {
    public static Retrofit getRetrofitInstance() {
        return RetrofitClient.getClient().newBuilder().addConverterFactory(GsonConverterFactory.create()).build();
    }
}

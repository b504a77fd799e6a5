package api;

import android.os.Handler;
import android.os.Looper;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the content server at MyApplication.MAIN_BASE_URL; answers arrive on the main
 * thread.
 */
public class RetrofitClient {
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(MyApplication.MAIN_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

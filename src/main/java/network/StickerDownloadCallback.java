package network;

import android.content.Context;
import android.view.View;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.StickerStoreActivity;

import java.io.IOException;

import data.StickerCacheHelper;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of a content-server request, told apart by type.
 * 0, StickerStoreActivity's pack list: the JSON is kept in USER_PREF "sticker" with today's date
 * in "StickerDate" and shown; without an answer the store shows its no-data view.
 */
public class StickerDownloadCallback implements Callback<ResponseBody> {
    public int type;
    public StickerStoreActivity activity;

    public StickerDownloadCallback(int type, StickerStoreActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            String json = response.body().string();
            this.activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).edit().putString("sticker", json)
                    .putString("StickerDate", StickerCacheHelper.getInstance().today()).apply();
            this.activity.loadStickers(json);
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.noDataLayout.setVisibility(View.VISIBLE);
        this.activity.recyclerView.setVisibility(View.GONE);
    }
}

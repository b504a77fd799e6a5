/*
 * Lists downloadable sticker packs in a three-column grid. onCreate requests the list from the
 * server when the cache helper says the stored StickerDate is due for an update and the device is
 * online; otherwise it falls back to the JSON cached under the sticker preference. loadStickers
 * parses that JSON, drops packs already on disk and switches between the list and the no-data
 * view. Every outcome of loadStickers dismisses the progress dialog if it is showing.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.StickerDownloadCallback;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.DownlaodSticker;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.utils.FileUtils;

import storage.StoragePaths;

import ui.BaseActivity;
import g3.StickerBackListener;

import adapter.StickerAdapter;

import api.RetrofitClient;
import api.StickerApiService;

import java.io.File;
import java.util.ArrayList;

import util.GridSpacingDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.StickerCacheHelper;

public class StickerStoreActivity extends BaseActivity {
    public static final int DEFAULT_POSITION = 0;
    public RelativeLayout noDataLayout;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on each successful parse; holds DownlaodSticker items for packs
     * not yet on disk.
     */
    public ArrayList stickers = new ArrayList<>();

    /**
     * Expects {flag, data:[{title, thumbnail, assets, assets_size}]}. A missing key or a wrong
     * type in any item throws JSONException, and the whole list then gives way to the no-data view
     * and an error toast.
     */
    public final void loadStickers(String json) {
        try {
            JSONObject jSONObject = new JSONObject(json);
            boolean flag = jSONObject.getBoolean("flag");
            DownlaodSticker sticker;
            if (flag) {
                this.stickers = new ArrayList();
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                int i = 0;
                while (i <= jSONArray.length() - 1) {
                    JSONObject item = jSONArray.getJSONObject(i);
                    // Each item is parsed before the on-disk check, so a malformed entry fails
                    // even if its pack is already downloaded. The check strips spaces, so a pack
                    // titled Happy Birthday is looked for as <sticker path>/HappyBirthday.
                    sticker = new DownlaodSticker(item.getString("title"), item.getString("thumbnail"), item.getString("assets"), item.getInt("assets_size"));
                    // Only list sticker packs that are not already downloaded
                    if (!new File(StoragePaths.getStickerPath(this) + "/" + item.getString("title").replaceAll(" ", "")).isDirectory()) {
                        this.stickers.add(sticker);
                    }
                    i++;
                }
                if (this.stickers.size() != 0) {
                    // The native banner is loaded only when at least six packs are listed; with
                    // five, none is loaded.
                    if (this.stickers.size() >= 6) {
                        MyApplication.instance.loadNativeBanner(this, (ViewGroup) findViewById(R.id.flNativeBanner));
                    }
                    this.noDataLayout.setVisibility(View.GONE);
                    this.recyclerView.setVisibility(View.VISIBLE);
                    StickerAdapter stickerAdapter = new StickerAdapter(this, this.stickers);
                    this.recyclerView.setAdapter(stickerAdapter);
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                        return;
                    }
                    return;
                }
                // Reached when every pack is already downloaded or the data array is empty: the
                // no-data view is shown, with no toast.
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.noDataLayout.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            } else {
                // flag false means the server reported a failure, which gives the no-data view
                // plus the error toast.
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.noDataLayout.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.noDataLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_store);
        this.noDataLayout = (RelativeLayout) findViewById(R.id.nodatafound);
        this.recyclerView = (RecyclerView) findViewById(R.id.storeRecyclerview);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration spacingDecoration = new GridSpacingDecoration();
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.addItemDecoration(spacingDecoration);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.please_wait));

        StickerCacheHelper cacheHelper = StickerCacheHelper.getInstance();
        String stickerDate = getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("StickerDate", "");
        // A network request is made only when an update is due and the device is online. Otherwise
        // the cached JSON is used, and with no cache the screen shows only the connection toast.
        if (cacheHelper.isUpdateNeeded(stickerDate) && FileUtils.isOnline(this)) {
            this.progressDialog.show();
            // The package name is sent with the request, and the response goes to
            // StickerDownloadCallback with code 0 and this activity.
            RetrofitClient.getClient().create(StickerApiService.class).getStickers(getPackageName()).enqueue(new StickerDownloadCallback(0, this));
        } else if (getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("sticker", "").equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            loadStickers(getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("sticker", ""));
        }
        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(new StickerBackListener(2, this));
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

/*
 * Runs a photo gallery screen with a main grid and a sub grid, both given 5 px spacing, plus a
 * looping loader GIF and a title bar. Loading is handed to a LoadGalleryRunnable on a background
 * thread, and it receives this activity. The public static instance and public fields give other
 * classes access to the live screen. Back steps from the sub grid to the main grid, and only
 * finishes the activity once the main grid is showing. galleryAdapter is never assigned in this
 * class, so onResume only refreshes it after it has been set.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.bumptech.glide.Glide;

import ui.BaseActivity;
import common.GalleryAdapter;
import g3.StickerBackListener;
import ui.StickerCategoryAdapter;
import tasks.LoadGalleryRunnable;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
    public static GalleryActivity instance;
    public ImageView loaderImage;
    public final ArrayList items = new ArrayList<>();
    public LinearLayout noDataLayout;
    public StickerCategoryAdapter pickerAdapter;
    public GalleryAdapter galleryAdapter;
    public GridView mainGridView;
    public GridView subGridView;
    public final int spacing = 5;
    public TextView titleText;
    public int selectedIndex = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery_editor);
        // Cleared on every creation so each visit starts with no images selected; opened from the
        // slideshow's editor to add photos ("onActivity"), it keeps the slideshow's.
        if (!getIntent().getBooleanExtra("onActivity", false)) MyApplication.instance.selectedImages.clear();
        // Set before the loader thread starts, so the static reference already points at this
        // activity while the background load runs.
        instance = this;
        noDataLayout = findViewById(R.id.layoutNoData);
        mainGridView = findViewById(R.id.gridview);
        subGridView = findViewById(R.id.gridview_sub);
        loaderImage = findViewById(R.id.imgLoader);
        Glide.with(this).load("file:///android_asset/loader.gif").into(loaderImage);
        mainGridView.setHorizontalSpacing(spacing);
        subGridView.setHorizontalSpacing(spacing);
        mainGridView.setVerticalSpacing(spacing);
        subGridView.setVerticalSpacing(spacing);
        titleText = findViewById(R.id.tv_title);
        // The cast result is kept only as a View, because only a click listener is attached.
        View view = (ImageView) findViewById(R.id.iv_back);
        // The gallery load runs off the UI thread so onCreate returns without waiting for it.
        // pickerAdapter is created after this line.
        new Thread(new LoadGalleryRunnable(this,0)).start();
        pickerAdapter = new StickerCategoryAdapter(this, 5);
        titleText.setText(getString(R.string.gallery));
        view.setOnClickListener(new StickerBackListener(7, this));

    }

    @Override
    public final void onBackPressed() {
        // Visibility of the main grid is the only navigation state. If it is visible we are at the
        // top level; otherwise the sub grid is open and back restores the title and the main grid.
        if (mainGridView.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            titleText.setText(getString(R.string.gallery));
            subGridView.setVisibility(View.GONE);
            mainGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Either adapter can still be null on the first resume, for example before the background
        // load has populated anything, so each is refreshed only when present.
        BaseAdapter baseAdapter = galleryAdapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
        RecyclerView.Adapter recyclerAdapter = pickerAdapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

/*
 * Lets the user reorder the prepared slideshow images by dragging them in a two-column grid, then
 * writes them in that order as a set number of numbered frames for the next screen. onCreate
 * builds the list from the temp image folder and connects the adapter to an ItemTouchHelper. Both
 * onStartDrag and the next button read the adapter's current order back into imageList. The next
 * button copies the images on a worker thread, then, back on the UI thread, either shows a loaded
 * interstitial before opening VideoViewActivity or opens it at once. ImageCount comes in with the
 * intent and is passed on to set how many frames are written.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Adapter.RecyclerListAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Extra.LyricalConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.OnStartDragListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.helper.SimpleItemTouchHelperCallback;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SwapAndEditActivity extends AppCompatActivity implements RecyclerListAdapter.OnClickImageEdit, OnStartDragListener, View.OnClickListener {
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerListAdapter adapter;
    private ArrayList<String> imageList = new ArrayList<>();
    ImageView ivNext;
    ProgressBar progressBar;
    int ImageCount = 0;

    /**
     * Copies source to destination in 1024-byte chunks until read reports no more bytes. The
     * return inside the loop still runs both finally blocks, closing the output and then the
     * input. If opening the output throws, the input is still closed.
     */
    public static void copy(File source, File destination) throws IOException {
        InputStream inputStream = new FileInputStream(source);
        try {
            OutputStream outputStream = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read > 0) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        return;
                    }
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_swap_and_edit);

        Ads.loadAdeptiveBanner(this, (FrameLayout) findViewById(R.id.fb_banner_ads));


        ImageView iv_back = findViewById(R.id.iv_back);
        ivNext = findViewById(R.id.iv_next);
        progressBar = findViewById(R.id.progress_bar);

        // Defaults to 3 when the caller sent no count; the same value sets how many frames onClick
        // writes and is forwarded to VideoViewActivity.
        ImageCount = getIntent().getIntExtra("ImageCount", 3);
        File file = new File(LyricalConst.tempImagesfolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] listFiles = file.listFiles();
        // Only the number of entries is used: the paths are rebuilt as img00.jpg, img01.jpg and so
        // on, so the folder is expected to hold files named that way with no gaps. Four entries
        // give img00.jpg to img03.jpg.
        for (int i = 0; i < listFiles.length; i++) {
            imageList.add(new File(file, String.format("img%02d.jpg", i)).getAbsolutePath());
        }

        RecyclerView recyclerView = findViewById(R.id.rv_image);
        recyclerView.hasFixedSize();
        recyclerView.addItemDecoration(new ItemOffsetDecoration(8));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.adapter = new RecyclerListAdapter(this, this, this.imageList, this);
        this.adapter.setHasStableIds(false);
        recyclerView.setAdapter(this.adapter);
        // Drag gestures go through SimpleItemTouchHelperCallback to the adapter, and the order on
        // screen is read back with getmItems rather than taken from imageList.
        ItemTouchHelper.Callback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(this.adapter);
        this.mItemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        this.mItemTouchHelper.attachToRecyclerView(recyclerView);
        ivNext.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Coming back to this screen restores the next button and hides the progress bar that
            // onClick showed, so the frames can be written again.
            progressBar.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onClickImageEdit(int i) {
    }


    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            this.mItemTouchHelper.startDrag(viewHolder);
            // Refreshes imageList from the adapter when a drag starts; onClick reads the adapter
            // again before writing, so the order used is the one shown when next is tapped.
            this.imageList = this.adapter.getmItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_next) {
            // A view set to GONE cannot be tapped, so a second tap cannot start another copy into
            // the same folder while the thread runs.
            ivNext.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);


            this.imageList = this.adapter.getmItems();
            // The copies are made off the UI thread, so the progress bar shows while they run;
            // the next screen opens on the UI thread after them.
            new Thread(() -> {
                File file = new File(LyricalConst.rootfolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file2 = new File(file, "/images/");
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                // Clears frames from an earlier run, so if that run wrote 10 frames and this one
                // writes 5, img05.jpg to img09.jpg do not remain.
                deleteImages(file2);
                // Cycle through the ordered images until ImageCount files have been written
                int i = 0;
                for (int outputIndex = 0; outputIndex < ImageCount; outputIndex++) {
                    try {

                        // With three images and ImageCount 5, i resets at outputIndex 0 and 3, so
                        // img00.jpg to img04.jpg are copies of images 0, 1, 2, 0, 1.
                        if (outputIndex % imageList.size() == 0) {
                            i = 0;
                        }

                        File file3 = new File(file2, String.format("img%02d.jpg", outputIndex));
                        File file4 = new File(this.imageList.get(i));
                        // A failed copy is only logged, and the loop moves on to the next frame.
                        try {
                            copy(file4, file3);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                runOnUiThread(() -> {
                    // When an interstitial is ready, the next screen opens only from onAdClosed,
                    // after the user dismisses the ad, and the ad is reloaded there for its next
                    // use.
                    if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                        SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.e("onAdLoaded: ", "Admopb ad ;load");
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                // A failed load only requests another ad; it does not open the
                                // next screen.
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                            }

                            @Override
                            public void onAdClosed() {
                                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                                Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
                                intent.putExtra("ImageCount", ImageCount);
                                startActivity(intent);
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }
                        });

                        SplashActivity.googleInterstitialAd.show();


                    } else {

                        // With no loaded ad, a new interstitial is created and starts loading for
                        // a later screen, while VideoViewActivity opens at once without waiting
                        // for it.
                        SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
                        SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                        SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent intent = new Intent(getApplicationContext(), VideoViewActivity.class);
                        intent.putExtra("ImageCount", ImageCount);
                        startActivity(intent);

                    }
                });
            }).start();

        }
    }

    void deleteImages(File file) {
        // Deletes each entry directly inside the folder; File.delete does not remove a subfolder
        // that still has contents.
        for (File delete : file.listFiles()) {
            delete.delete();
        }

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 is only logged, and any other result is ignored.
        if (resultCode == 5) {
            Log.d("dsadsa", "onActivityResult: ");
        }
    }

    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        ItemOffsetDecoration(int i) {
            this.mItemOffset = i;
        }

        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            // Sets the same offset on all four sides of every item, so with 8 neighbouring items
            // sit 16 pixels apart and outer items sit 8 pixels from the edge.
            rect.set(this.mItemOffset, this.mItemOffset, this.mItemOffset, this.mItemOffset);
        }
    }
}

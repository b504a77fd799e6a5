/*
 * Lets the user reorder the application's selected images by dragging them in a two-column grid,
 * then moves on to the title screen. onCreate wires the back and confirm buttons, and init binds a
 * RecyclerListAdapter over the application's list with an ItemTouchHelper, which the adapter
 * triggers through onStartDrag. Confirm hides its button, shows a progress bar and calls done then
 * loadPreview. loadPreview either shows the shared interstitial and navigates when it closes, or
 * recreates the interstitial and navigates at once. The application's edit-mode flag is true from
 * onCreate until confirm.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.OnStartDragListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.RecyclerListAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.SimpleItemTouchHelperCallback;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ArrangeActivity extends AppCompatActivity implements OnStartDragListener {

    /**
     * Static handle assigned in onCreate, so it refers to the most recently created instance;
     * nothing here clears it.
     */
    public static ArrangeActivity instance;

    private RecyclerListAdapter adapter;
    MyApplication application;
    private ItemTouchHelper mItemTouchHelper;
    ImageView imgOk;
    ProgressBar ProgressBarsaveData;
    RecyclerView rvSelectedImages;
    /**
     * init replaces this with the list returned by getSelectedImages, and onStartDrag points it at
     * the adapter's item list; loadPreview reads whichever list it references at confirm time.
     */
    private ArrayList<ImageData> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_arrange);
        instance = this;
        FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.adView);
        Ads.loadAdeptiveBanner(this, bannerContainer);

        // clearMemory runs here on the main thread, while the disk-cache clear below goes to a
        // separate thread.
        Glide.get(this).clearMemory();
        // Disk cache must be cleared off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ArrangeActivity.this).clearDiskCache();
            }
        }).start();
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrangeActivity.this.finish();
            }
        });
        this.imgOk = (ImageView) findViewById(R.id.imgOk);
        this.ProgressBarsaveData = (ProgressBar) findViewById(R.id.ProgressBarsaveData);
        this.imgOk.setVisibility(View.VISIBLE);
        this.ProgressBarsaveData.setVisibility(View.GONE);
        this.imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button blocks further taps until onResume shows it again, so one tap
                // starts one navigation.
                ArrangeActivity.this.imgOk.setVisibility(View.GONE);
                ArrangeActivity.this.ProgressBarsaveData.setVisibility(View.VISIBLE);
                ArrangeActivity.this.done();
            }
        });

        application = MyApplication.getInstance();
        // Set to true while arranging; done resets it to false before leaving.
        application.isEditModeEnable = true;

        rvSelectedImages = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        init();
    }

    private void init() {
        // An offset of 10 pads every side of each item by 10 px, so neighbouring items end up 20
        // px apart.
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(10);
        // Two spans, orientation 1 (RecyclerView.VERTICAL), not reversed: a vertically scrolling
        // two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, 1, false);
        rvSelectedImages.setLayoutManager(layoutManager);
        rvSelectedImages.addItemDecoration(itemDecoration);
        rvSelectedImages.setItemAnimator(new DefaultItemAnimator());
        imageList= this.application.getSelectedImages();

        adapter = new RecyclerListAdapter(this, this, imageList);
        // setHasStableIds throws once the adapter has observers, so it has to be called before
        // setAdapter.
        adapter.setHasStableIds(false);
        rvSelectedImages.setAdapter(adapter);
        // The callback is built around the adapter, and attaching the helper to the grid lets it
        // intercept touch gestures on the items.
        ItemTouchHelper.Callback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(simpleItemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(rvSelectedImages);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            // Starts a manual drag of the given holder; this needs mItemTouchHelper, which init
            // creates, and any exception is printed and swallowed.
            mItemTouchHelper.startDrag(viewHolder);
            // The reference is taken when the drag starts, not when it ends, so it points at the
            // adapter's list rather than a snapshot.
            imageList = adapter.getmItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first resume after onCreate, and
        // rebinds each visible item from the adapter's current list.
        RecyclerListAdapter recyclerListAdapter = this.adapter;
        if (recyclerListAdapter != null) {
            recyclerListAdapter.notifyDataSetChanged();
            Log.e("onResume: ", "spider");
        }
        // Restores the button that the click handler hid, so returning from AddStartTitleActivity allows
        // another tap.
        imgOk.setVisibility(View.VISIBLE);
        ProgressBarsaveData.setVisibility(View.GONE);
    }

    private void done() {
        application.isEditModeEnable = false;
        loadPreview();
    }

    private void loadPreview() {

        // Logs each image path in the current arranged order.
        for (ImageData r : imageList) {
            Log.e("loadPreview: ", r.getImagePath());
        }

        // Navigation happens only once the ad is closed, so AddStartTitleActivity opens after the user
        // dismisses the interstitial. The listener is replaced on every call, so only the latest
        // one fires.
        if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
            SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("onAdLoaded: ", "Admopb ad ;load");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // If a load fails while this listener is attached, it simply requests another
                    // ad.
                    SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Requests a fresh ad so the shared interstitial is ready for its next use
                    // before the screen changes.
                    SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    // Both break flags are reset on each path before AddStartTitleActivity starts.
                    MyApplication.isBreak_servicess = false;
                    MyApplication.isBreak = false;
                    startActivity(new Intent(ArrangeActivity.this, AddStartTitleActivity.class));
                }

                @Override
                public void onAdClicked() {
                }
            });
            SplashActivity.googleInterstitialAd.show();
        } else {
            // Replaces the shared interstitial with a new one for the configured unit and starts
            // loading it for later; navigation does not wait for it.
            SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
            SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
            SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
            MyApplication.isBreak_servicess = false;
            MyApplication.isBreak = false;
            startActivity(new Intent(ArrangeActivity.this, AddStartTitleActivity.class));
        }

    }
    @Override
    public void onBackPressed() {
        // Keeps the default behaviour of finishing the activity, the same as the back icon.
        super.onBackPressed();
    }

    /**
     * Gives every item the same inset on all four sides; for example, an offset of 10 sets left,
     * top, right and bottom to 10.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        ItemOffsetDecoration(int itemOffset) {
            this.mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // The base call zeroes the rect, and rect.set then overwrites all four sides.
            super.getItemOffsets(rect, view, recyclerView, state);
            int offset = this.mItemOffset;
            rect.set(offset, offset, offset, offset);
        }
    }
}

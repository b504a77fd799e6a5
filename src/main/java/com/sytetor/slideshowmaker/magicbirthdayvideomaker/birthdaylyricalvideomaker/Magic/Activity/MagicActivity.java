/*
 * Shows the effects loaded from the server in a two-column staggered grid and hands the effect the
 * user taps to the next screen through shared static state. onCreate loads the banner ad, looks up
 * the views, starts the loading animation and sets up the grid, and setting up the grid sends the
 * first fetch. Swipe-to-refresh and the offline dialog's retry both run fetchEffectsList again.
 * The isFetching flag allows one request at a time. Each successful response is copied into the
 * static effectList and then passed to the adapter.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Adapter.CategoryWiseVideoListAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.MagicConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.Utils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.VideoThemeItemDecoration;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Model.EffectClass;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Retrofit.GetDataService;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.GetEffectsListResponse;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Retrofit.RetrofitClientInstance;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MagicActivity extends AppCompatActivity {
    CategoryWiseVideoListAdapter categoryWiseVideoListAdapter;
    RecyclerView frameListRecyclerView;
    LinearLayout progressContainer;
    /**
     * True from when a request is sent until its response or failure comes back. While it is true,
     * fetchEffectsList sends nothing, so swiping during a load does not start a second request.
     */
    boolean isFetching = false;
    private AdView mAdView;
    private SwipeRefreshLayout swipeToRefresh;
    ImageView imgBack;
    private LottieAnimationView loadingImg;

    /**
     * Static, so it outlives this screen and can be read from other classes. Each successful
     * response clears and refills it before it goes to the adapter.
     */
    public static List<EffectClass> effectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic);
        mAdView = findViewById(R.id.ll_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // bind must run before the animation and grid setup below, because they use the views it
        // looks up.
        bind();
        loadingImg.setAnimation("video_loading.json");
        loadingImg.playAnimation();
        // Besides wiring the grid, this sends the first request for the list.
        setVideoListRecyclerViewAdapter();
        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeToRefresh.setColorSchemeResources(R.color.black);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchEffectsList();
                // The swipe spinner stops at once, and the progress container shown by
                // fetchEffectsList marks the load instead.
                swipeToRefresh.setRefreshing(false);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void checkAndOpenVideoPlayerActivity(EffectClass videoThemeCategory) {
        Intent intent;
        // The effect is passed through the static MagicConst.selectedEffectClass, not an intent
        // extra. VideoEditActivity reads it back from there, so it must be set before the next
        // screen starts.
        MagicConst.selectedEffectClass = videoThemeCategory;
        intent = new Intent(this, VideoPlayActivity.class);
        startActivity(intent);
    }

    void setVideoListRecyclerViewAdapter() {
        // Two columns, scrolling vertically, where each cell keeps its own height.
        frameListRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        categoryWiseVideoListAdapter = new CategoryWiseVideoListAdapter(MagicActivity.this);
        frameListRecyclerView.addItemDecoration(new VideoThemeItemDecoration(MagicActivity.this, 8));
        frameListRecyclerView.setAdapter(categoryWiseVideoListAdapter);
        // With no item animator, cells appear without change animations when the list is filled.
        frameListRecyclerView.setItemAnimator(null);
        fetchEffectsList();
    }

    private void bind() {
        frameListRecyclerView = findViewById(R.id.rv_frame_list);
        progressContainer = findViewById(R.id.lv_progress_container);
        imgBack = findViewById(R.id.imgBack);
        loadingImg = findViewById(R.id.loadingImg);
    }

    /**
     * Progress and list take turns: this method and the next one each show one of the two and hide
     * the other.
     */
    void setProgressView() {
        frameListRecyclerView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    void hiderProgressView() {
        progressContainer.setVisibility(View.GONE);
        frameListRecyclerView.setVisibility(View.VISIBLE);
    }

    void fetchEffectsList() {
        // When offline, no request is sent and the user gets a blocking dialog from the else
        // branch instead.
        if (Utils.isConnectingToInternet(MagicActivity.this)) {
            if (!isFetching) {
                setProgressView();
                isFetching = true;
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // The request is keyed by this app's package name.
                Call<GetEffectsListResponse> call = service.getCategoryEffectsList(getPackageName());
                call.enqueue(new Callback<GetEffectsListResponse>() {
                    @Override
                    public void onResponse(Call<GetEffectsListResponse> call, Response<GetEffectsListResponse> response) {
                        try {
                            hiderProgressView();
                            // The flag is reset before the body is read, so a failure while
                            // reading it still lets a later refresh run.
                            isFetching = false;
                            // A non-success response ends here with the progress hidden and the
                            // old list left as it was.
                            if (response.isSuccessful()) {
                                effectList.clear();
                                if (frameListRecyclerView.getVisibility() == View.GONE) {
                                    frameListRecyclerView.setVisibility(View.VISIBLE);
                                }
                                // Each entry of the body's data becomes one EffectClass, so three
                                // entries leave three effects in effectList. A null body or null
                                // data throws, and the catch below only logs it.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    effectList.add(new EffectClass(response.body().getData().get(i).getId(), response.body().getData().get(i).getTitle(),
                                            response.body().getData().get(i).getWidth(), response.body().getData().get(i).getHeight(),
                                            response.body().getData().get(i).getDuration(), response.body().getData().get(i).getAssets_size(),
                                            response.body().getData().get(i).getCrop_height(), response.body().getData().get(i).getCrop_width(),
                                            response.body().getData().get(i).getNew_video(), response.body().getData().get(i).getNew_assets(),
                                            response.body().getData().get(i).getNewthumbnail(), response.body().getData().get(i).getNo_of_image()));
                                }
                                // The adapter gets the refreshed list in a single call.
                                categoryWiseVideoListAdapter.addAll(effectList);
                            }
                        } catch (Exception e) {
                            Log.e("onResponse: ", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetEffectsListResponse> call, Throwable t) {
                        // The list comes back in place of the progress, the user is told, and the
                        // flag is reset, so a swipe refresh can start a new request.
                        hiderProgressView();
                        isFetching = false;
                        Toast.makeText(MagicActivity.this, R.string.magic_list_failed, Toast.LENGTH_SHORT).show();
                        Log.d("TAG", "ResponseData = " + t.toString());
                    }
                });

            }
        } else {
            // The grid is hidden and a dialog appears that cannot be cancelled by a touch outside
            // it.
            frameListRecyclerView.setVisibility(View.GONE);
            Dialog nointernetDialog = new Dialog(MagicActivity.this);
            nointernetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nointernetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nointernetDialog.setContentView(R.layout.dialog_nointernet);
            nointernetDialog.setCancelable(false);
            LinearLayout retry = nointernetDialog.findViewById(R.id.dialog_ll);
            // Retry closes the dialog and runs the whole check again, so a device that is still
            // offline gets a new dialog.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nointernetDialog.dismiss();
                    fetchEffectsList();
                }
            });
            nointernetDialog.show();

            // Back on the dialog closes it and leaves the screen. Every other key returns false
            // and is handled as usual.
            nointernetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        nointernetDialog.dismiss();
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

}

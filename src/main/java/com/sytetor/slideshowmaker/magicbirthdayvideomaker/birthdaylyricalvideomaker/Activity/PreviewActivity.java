/*
 * Plays back a slideshow preview and lets the user edit it before export. On creation it starts
 * ImageCreatorService and lets LockRunnable repost itself on a Handler. Each run shows the next
 * frame path from application.videoImages in the preview, a looping MediaPlayer plays beside it,
 * and a frame-by-frame theme overlay runs on top. A duration, ratio or filter choice goes through
 * new_theme_formate and then reset. These stop the service, drop the frames, restart rendering and
 * then resume playback. Stickers, text and a border are layered in views above the preview. The
 * done button flattens that layer into a bitmap, records the overlay path pattern and moves on to
 * ProgressActivity. Settings are shared with other screens through static fields of MyApplication
 * and Glob.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter.FrameAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter.GalleryAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter.MoviewThemeAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.AnimationsContainer;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.CheckedTextViewC;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileUtils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.FileZipOperation;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Glob;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Utils;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Ratio;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgTagView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.StickerData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.music.audio_activity_tab;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.service.ImageCreatorService;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes.FinalMaskBitmap;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.themes.THEMES;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * The activity is its own listener for the seek bar, for the back and video_clicker views, and for
 * border picks from FrameAdapter. Most state lives in fields that its lifecycle methods, result
 * handlers and inner adapters all read and write.
 */
public class PreviewActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener, FrameAdapter.FrameCallback {

    View ivPlayPause;
    private ImageView ivPreview;
    ImageView durationImg,frameImg,musicImg;
    FrameLayout llContainer;
    SeekBar seekBar;
    TextView tvEndTime, tvTime ,durationTxt,addImageTxt,themeTxt,musicTxt;
    /**
     * Seconds each image lasts. init replaces the default with application.getSecond(), and
     * DurationAdapter changes it. LockRunnable waits seconds × 30 ms between frames, so 2.5 gives
     * a 75 ms step.
     */
    float seconds = 2.5f;
    /**
     * Loader overlay. new_theme_formate shows it while rendering restarts, and displayImage hides
     * it once a frame is ready to draw. Its empty click listener, set in findviewbyid, keeps
     * touches from reaching the controls beneath it.
     */
    public static View flLoader;
    MediaPlayer mPlayer;
    RequestManager glide;
    RecyclerView rvThemes,rvDuration;
    RelativeLayout ll_bitmapSF;
    /**
     * Set by loadProgress from a snapshot of ll_bitmapSF, scaled and cropped to the output size
     * chosen in MyApplication, just before the app switches to ProgressActivity.
     */
    public static Bitmap final_last_bitmapoverlay;
    private ImageView ivOverlay;
    /**
     * Filled once from the preview's measured size by the pre-draw listener in onCreate.
     */
    int heightVideo, widthVideo;
    /**
     * One instance drives playback for the whole screen. play, pause and stop switch it, and while
     * unpaused it reposts itself on handler.
     */
    LockRunnable lockRunnable = new LockRunnable();
    ImageView iv_gifff;
    /**
     * Index of the next frame displayImage will show. Seek-bar moves, displayImage's own advance
     * and LockRunnable.stop all change it, and stop sets it back to 0.
     */
    int frameIndex = 0;
    private AnimationsContainer.FramesSequenceAnimation playingAnimation;
    Handler handler = new Handler();
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is set, drags drive
     * the display, and displayImage stops pushing its own progress into the bar so the user's
     * thumb position is not overwritten.
     */
    boolean isFromTouch = false;
    LayoutInflater inflater;
    /**
     * Choices offered by DurationAdapter, in seconds per image. They are compared with seconds
     * using exact float equality to mark the current one.
     */
    Float[] duration = {1f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f};
    LinearLayout ll_styletheme_layout,addImageLL,musicLL,themeLL,durationLL,filterLL,iv_next_done, frameLL,effectLL,ratioLL, editLL;
    ImageView stickerImg,textImg,effectImg,filterImg,ratioImg,themeImg,editImg;
    LinearLayout stickerLL,textLL,ll_edit_view;
    TextView filterTxt,effectTxt,ratioTxt,stickerTxt,textTxt,editTxt,frameTxt;
    RecyclerView recyclerFrameEffect;
    MyApplication application;
    ArrayList<ImageData> arrayList;
    ClgSingleFingerView sfv, sfv2;
    TextView stickerClose;
    RecyclerView rvcat_strickers, rvselect_strickers;
    RelativeLayout stickerViewDailog;
    StickerCategoryAdapter stickerCategoryAdapter;
    ArrayList<StickerCategoryModel> stickerCategoryArrayList = new ArrayList<>();
    private String stickername;
    private GalleryAdapter galleryAdapter;
    ArrayList<String> stickerArrayList = new ArrayList<>();
    ImageView addImageImg;
    private RecyclerView ratioRecylerview;
    private RelativeLayout ratioRecylerviewRL;
    ArrayList<Ratio> ratios;
    RelativeLayout filterViewRL;
    ImageView filter0,filter1,filter2,filter4,filter5,filter7,filter8,filter9,filter10
            ,filter15
            ,filter17;
    private int row_index=0;
    /**
     * Id of the filter last applied, so tapping the active filter again does not restart
     * rendering. The ids run 0–8, then 13 and 15; they are compared only for equality and index
     * nothing.
     */
    private int gpuImageFilterPosition = 0;
    private LinearLayout ll_frame_layout;
    ImageView mIvFrame;
    /**
     * Last non-null border picked from the frame list. reset draws it again at the current output
     * size after rendering restarts.
     */
    Bitmap newbmp_framee;
    ProgressBar ProgressBarsaveData1;
    /**
     * Sorted paths of the non-thumbnail files in the current overlay folder. manipulateEffect uses
     * only its size, to decide how many theme_N frame names to build.
     */
    ArrayList<String>zip=new ArrayList<>();

    /**
     * Passes all paths to the media scanner in one call. As each scan completes, the matching
     * content Uri is deleted from the resolver; if that throws, the raw path parsed as a Uri is
     * tried, and a second failure is only logged. The list is copied into an array before scanFile
     * runs, so callers may clear it right after this returns even though the callbacks come later.
     */
    public static void deleteMediascan(final Context context, ArrayList<String> paths) {
        MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        context.getContentResolver().delete(Uri.parse(path), null, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Decodes every asset under the Border folder, in the order the asset listing returns them. If
     * listing or decoding fails, the bitmaps decoded up to that point are returned rather than
     * none. frameClick treats position 0 of this list as "no border".
     */
    public static ArrayList<Bitmap> borderArrayList(Activity activity) {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        try {
            for (String fileName : activity.getAssets().list("Border")) {
                Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open("Border" + File.separator + fileName));
                arrayList.add(bitmap);
            }
        } catch (Exception e) {
            return arrayList;
        }
        return arrayList;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // frameIndex follows every progress change, whether it came from a drag or from
        // displayImage.
        frameIndex = progress;

        // isFromTouch, not fromUser, decides whether to redraw, so the redraw happens only while a
        // finger is on the bar.
        if (isFromTouch) {
            // the user cannot seek past the frames that are already rendered
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            // Shows the frame under the thumb at once, then moves the music to the matching time.
            displayImage();

            seekMediaPlayer();


        }
    }

    /**
     * Converts the frame index to a music position: frameIndex / 30 images, times seconds, times
     * 1000 ms, wrapped by the track length. For example, frame 60 at 2.5 s gives 2 × 2.5 = 5 s =
     * 5000 ms, which becomes 1000 ms on a 4000 ms track. The float is cast to int before the % is
     * applied. A player in a state that refuses seekTo throws IllegalStateException, which is
     * logged.
     */
    private void seekMediaPlayer() {
        if (mPlayer != null) {
            try {
                float n = frameIndex / 30f;
                n = n * this.seconds;
                n = n * 1000;
                mPlayer.seekTo((int) n % mPlayer.getDuration());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks the start of a drag, so that onProgressChanged redraws and displayImage stops
        // overwriting the progress.
        isFromTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isFromTouch = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here. findviewbyid must bind views before any listener or adapter
        // touches them. rationAdd fills ratios before the first layout asks RatioAdapter for its
        // count. Rendering starts before init so frames can arrive while the UI is still being
        // built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Output size goes back to the 1:1 default, which matches the first Ratio entry that
        // rationAdd marks as selected.
        MyApplication.sqare_V_width =1000;
        MyApplication.sqare_V_hight =1000;
        // The ratio too, or a ratio chosen on an earlier visit would pick its overlay folder.
        MyApplication.ratioIndex = 0;

        findviewbyid();
        rationAdd();
        filter();
        // Each main tab works the same way: main_color_change turns all six main tabs black and
        // hides their panels, then the tapped tab is highlighted and its own panel shown, so only
        // one panel stays open.
        effectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                effectImg.setColorFilter(getResources().getColor(R.color.transparent));
                effectTxt.setTextColor(getResources().getColor(R.color.blue));
                ll_styletheme_layout.setVisibility(View.VISIBLE);
            }
        });
        filterLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                filterImg.setColorFilter(getResources().getColor(R.color.transparent));
                filterTxt.setTextColor(getResources().getColor(R.color.blue));
                filterViewRL.setVisibility(View.VISIBLE);
            }
        });
        ratioLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                ratioImg.setColorFilter(getResources().getColor(R.color.transparent));
                ratioTxt.setTextColor(getResources().getColor(R.color.blue));
                ratioRecylerviewRL.setVisibility(View.VISIBLE);
            }
        });
        // Playback is paused before the music picker opens; request 101 brings the chosen track
        // back to onActivityResult.
        musicLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                musicImg.setColorFilter(getResources().getColor(R.color.transparent));
                musicTxt.setTextColor(getResources().getColor(R.color.blue));
                lockRunnable.pause();
                startActivityForResult(new Intent(PreviewActivity.this, audio_activity_tab.class), 101);
            }
        });
        themeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                themeImg.setColorFilter(getResources().getColor(R.color.transparent));
                themeTxt.setTextColor(getResources().getColor(R.color.blue));
                // The check passes whenever any active network exists, whatever its type. The
                // picker's result comes back as request 100, carrying the theme name.
                if (isWifiConnected(PreviewActivity.this)) {
                    lockRunnable.pause();
                    startActivityForResult(new Intent(PreviewActivity.this, ThemeActivity.class), 100);
                } else {
                    Toast.makeText(application,"Please check your internet connection..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        editLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_color_change();
                editImg.setColorFilter(getResources().getColor(R.color.transparent));
                editTxt.setTextColor(getResources().getColor(R.color.blue));
                ll_edit_view.setVisibility(View.VISIBLE);
            }
        });
        // The text tab resets the sub tabs rather than the main ones. TextnewActivity returns on
        // request 5555, and its bitmap is then added as a sticker.
        textLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_color_change();
                textImg.setColorFilter(getResources().getColor(R.color.transparent));
                textTxt.setTextColor(getResources().getColor(R.color.blue));
                lockRunnable.pause();
                Intent intent = new Intent(PreviewActivity.this, TextnewActivity.class);
                startActivityForResult(intent, 5555);
            }
        });
        durationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_color_change();
                durationImg.setColorFilter(getResources().getColor(R.color.transparent));
                durationTxt.setTextColor(getResources().getColor(R.color.blue));
                rvDuration.setVisibility(View.VISIBLE);
            }
        });
        // A new GalleryAdapter is built on every open over the shared stickerArrayList. setClick
        // must run afterwards because it attaches the pick listener to this new adapter instance.
        stickerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_color_change();
                stickerImg.setColorFilter(getResources().getColor(R.color.transparent));
                stickerTxt.setTextColor(getResources().getColor(R.color.blue));
                lockRunnable.pause();
                stickerViewDailog.setVisibility(View.VISIBLE);
                galleryAdapter = new GalleryAdapter(stickerArrayList, PreviewActivity.this);
                rvselect_strickers.setAdapter(galleryAdapter);
                setClick();
            }
        });
        // Leaves the editor to change images. Both break flags are raised before the service is
        // stopped. The rendered frames are removed from the media store and from the list, and the
        // temp directory is deleted, before the screen finishes.
        addImageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_color_change();
                addImageImg.setColorFilter(getResources().getColor(R.color.transparent));
                addImageTxt.setTextColor(getResources().getColor(R.color.blue));
                lockRunnable.pause();

                MyApplication.isBreak_servicess=true;
                MyApplication.isBreak=true;
                stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                deleteMediascan(getApplicationContext(), application.videoImages);
                application.videoImages.clear();
                application.videoImages = new ArrayList<>();
                FileUtils.deleteTempDir();

                finish();
            }
        });

        // The frame tab shows the border list, and also ll_edit_view, which main_color_change
        // hides.
        frameLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_color_change();
                frameImg.setColorFilter(getResources().getColor(R.color.transparent));
                frameTxt.setTextColor(getResources().getColor(R.color.blue));
                ll_frame_layout.setVisibility(View.VISIBLE);
                ll_edit_view.setVisibility(View.VISIBLE);
            }
        });

        // The listeners above read application only when they fire, which is after this
        // assignment.
        application = MyApplication.getInstance();
        // The frame list is emptied and isBreak cleared before the service starts, so the seek
        // bar's secondary progress counts only frames from this run.
        application.videoImages.clear();
        MyApplication.isBreak=false;
        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
        intent.putExtra("selected_theme", application.getCurrentTheme());
        startService(intent);

        ivPreview = findViewById(R.id.previewImageView1);
        seekBar = findViewById(R.id.sbPlayTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvTime = findViewById(R.id.tvTime);
        ivPlayPause = findViewById(R.id.ivPlayPause);
        rvThemes = findViewById(R.id.rvThemes);
        rvDuration = findViewById(R.id.rvDuration);
        recyclerFrameEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The border bitmaps are decoded from assets on the UI thread while the screen is being
        // built.
        recyclerFrameEffect.setAdapter(new FrameAdapter(this, borderArrayList(this)));
        recyclerFrameEffect.setItemAnimator(new DefaultItemAnimator());

        // The listener removes itself on its first call, so the size is read once, at the first
        // draw. Returning true lets that draw go ahead.
        ivPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ivPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                heightVideo = ivPreview.getMeasuredHeight();
                widthVideo = ivPreview.getMeasuredWidth();
                return true;
            }
        });


        // init needs seekBar, tvEndTime, rvThemes and rvDuration, which are bound just above, and
        // it starts playback through setTheme. addListner then routes the seek bar and clicks to
        // this activity.
        init();
        addListner();
        loadStaticSticker();
        // loadStaticSticker unpacks the bundled stickers first, so that the category scan finds
        // them. The get(0) below expects the sticker root to hold at least one entry.
        loadStickerCategory();
        // The bundled "stiker" category fills the sticker grid by default, matching the first
        // category being marked as selected.
        loadStickerStorage("stiker");
        stickerCategoryArrayList.get(0).setSelected(true);
        rvcat_strickers();

        // The done button pauses playback, and loadProgress snapshots the overlay and leaves the
        // screen. The button then turns into a progress bar, and onResume turns it back.
        iv_next_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockRunnable.pause();
                loadProgress();
                iv_next_done.setVisibility(View.GONE);
                ProgressBarsaveData1.setVisibility(View.VISIBLE);
            }
        });
        // The bundled first theme is unpacked before initializeSelectionLayout builds the overlay
        // animation from the theme folders.
        loadStaticZip();
        initializeSelectionLayout();

    }
    /**
     * Returns true whenever ConnectivityManager reports any active network, of whatever type; it
     * returns false only when there is none.
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null;
        return isConnected;
    }
    /**
     * Unpacks assets/stiker.zip into the sticker root only when the stiker folder is absent, so
     * later launches reuse it. An IOException is only logged.
     */
    private void loadStaticSticker()
    {
        File file = new File(Glob.getStickerPath(this) + "/stiker");
        if (!file.exists()) {
            try {
                FileZipOperation.unzip(getAssets().open("stiker.zip"), Glob.getStickerPath(this) + "/stiker");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the category list from each entry under the sticker root, pointing at its
     * thumb.png, with none selected. The order is whatever listFiles returns, which is not sorted.
     */
    private void loadStickerCategory() {
        stickerCategoryArrayList.clear();
        File[] listFiles = new File(Glob.getStickerPath(this)).listFiles();
        for (File file : listFiles) {
            stickerCategoryArrayList.add(new StickerCategoryModel(file.getAbsolutePath() + "/thumb.png", false));
            Log.e("loadStickerCategory: ", file.getAbsolutePath() + "/thumb.png");
        }
    }

    private void initializeSelectionLayout() {
        ivOverlay = findViewById(R.id.ivOverlay);
        manipulateEffect();
    }

    /**
     * Rebuilds the theme overlay for the current theme and ratio. Any running overlay is stopped
     * first. The folder is squre, potr or lands for ratioIndex 0, 1 or 2. Non-thumbnail files are
     * counted, and frame names theme_1 up to theme_(count−1) are built: six such files give
     * theme_1 to theme_5. The new animation is created but not started; LockRunnable.play or the
     * video_clicker toggle starts it.
     */
    public void manipulateEffect() {
        if (playingAnimation != null) {
            playingAnimation.stop();
        }
        zip=new ArrayList<>();
        File file=null;
        if (MyApplication.ratioIndex==0){
           file = new File(getFilesDir()+"/Theme/"+MyApplication.themeName+"/squre/");
        }else if (MyApplication.ratioIndex==1){
            file = new File(getFilesDir() + "/Theme/" + MyApplication.themeName + "/potr/");
        }
        else if (MyApplication.ratioIndex==2){
            file = new File(getFilesDir() + "/Theme/" + MyApplication.themeName + "/lands/");
        }

        for (File file1 : file.listFiles()){
            if (!file1.getAbsolutePath().contains("thumb")) {
                zip.add(file1.getAbsolutePath());
            }
        }
        // Sorting ignores case; only the list size is used afterwards, since the frame names are
        // built from the index.
        Collections.sort(zip, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareToIgnoreCase(t1);
            }
        });
        ArrayList<String>framePaths=new ArrayList<>();
        for (int i=1;i<zip.size();i++){
            framePaths.add(file.getAbsolutePath()+"/theme_"+i+".png");
        }
        playingAnimation = AnimationsContainer.getInstance(this).createFrameByFrameAnimation(ivOverlay, framePaths, 6);
    }

    /**
     * Refills stickerArrayList in place rather than replacing it, so a GalleryAdapter already
     * holding that list shows the new category after notifyDataSetChanged. A name that is not a
     * directory leaves the list empty.
     */
    public void loadStickerStorage(String stickername) {
        this.stickername = stickername;
        stickerArrayList.clear();
        File f = new File(Glob.getStickerPath(this) + "/" + this.stickername);
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                if (!file.getAbsolutePath().contains("thumb")) {
                    stickerArrayList.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Lays the categories out in one horizontal row with a fresh adapter over
     * stickerCategoryArrayList.
     */
    private void rvcat_strickers() {
        rvcat_strickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerCategoryAdapter = new StickerCategoryAdapter();
        rvcat_strickers.setAdapter(stickerCategoryAdapter);
    }

    /**
     * A picked sticker is decoded and playback is stopped, which rewinds to frame 0. inflate with
     * a non-null root attaches the sticker layout to llContainer and returns llContainer, so its
     * last child is the new ClgSingleFingerView. Its tag index and StickerData index both equal
     * its position in Utils.clgstickerviewsList, since both are read before the add. It becomes
     * the selected sticker.
     */
    private void setClick() {
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String path) {
                String str = new File(path).getAbsolutePath();
                Bitmap myBitmap = BitmapFactory.decodeFile(str);
                lockRunnable.stop();
                stickerViewDailog.setVisibility(View.GONE);
                FrameLayout llr = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
                sfv= (ClgSingleFingerView) llr.getChildAt(llr.getChildCount() - 1);
                sfv.setTag(new ClgTagView(Utils.clgstickerviewsList.size(), ""));
                Utils.clgstickerviewsList.add(new StickerData(sfv, Utils.clgstickerviewsList.size()));
                Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;
                BitmapDrawable drawable = new BitmapDrawable(getResources(), myBitmap);
                sfv.setDrawable(drawable);
                sfv.showPushView();
                // This loop hides the push views of the other stickers; the new one is last.
                for (int h = 0; h < Utils.clgstickerviewsList.size() - 1; h++) {
                    Utils.clgstickerviewsList.get(h).singlefview.hidePushView();
                }
            }
        });
    }

    /**
     * Three output shapes. Their list order must match the overlay folder choice in
     * manipulateEffect and loadProgress: 0 = 1:1 at 1000×1000, 1 = 9:16 at 700×1250, 2 = 16:9 at
     * 1250×700. Only the first starts selected.
     */
    private void rationAdd() {
        ratios=new ArrayList<>();
        ratios.add(new Ratio(R.drawable.hover_squre,1000,1000,"1:1",true));
        ratios.add(new Ratio(R.drawable.hover_por,700,1250,"9:16",false));
        ratios.add(new Ratio(R.drawable.hover_land,1250,700,"16:9",false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        lockRunnable.pause();
    }

    @Override
    protected void onResume() {
        iv_next_done.setVisibility(View.VISIBLE);
        ProgressBarsaveData1.setVisibility(View.GONE);

        super.onResume();
    }

    /**
     * The music player is freed with the screen.
     */
    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Only video_clicker and ivBack are routed to onClick; every other control has its own
     * listener.
     */
    private void addListner() {
        findViewById(R.id.video_clicker).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isEditModeEnable is cleared for every result, even a cancelled one. Only RESULT_OK
        // results are acted on.
        super.onActivityResult(requestCode, resultCode, data);
        application.isEditModeEnable = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // The theme picker's result extra names the theme folder. The overlay is rebuilt
                // for it at the current ratio, and playback resumes.
                case 100:
                    MyApplication.themeName = data.getStringExtra("result");
                    System.out.println("onActivityResult: "+MyApplication.themeName);
                    manipulateEffect();
                    lockRunnable.play();
                    break;
                case 101:

                    // The flag makes later setTheme calls play this track instead of copying the
                    // theme's music. The new player is built while playback stays paused, as the
                    // music tab left it.
                    application.isFromSdCardAudio = true;
                    frameIndex = 0;
                    reinitMusic();
                    main_color_change();
                    musicTxt.setTextColor(getResources().getColor(R.color.blue));
                    musicImg.setColorFilter(getResources().getColor(R.color.transparent));


                    break;

                // Returning from image editing. When images were removed or reordered, the service
                // is stopped and playback halted, and the service restarts from scratch 1 s later.
                // The bar maximum becomes (n − 1) × 30, so 5 images give 120; displayImage sets
                // its own maximum again on its next frame.
                case 4444:


                for (int i = 0; i < application.getSelectedImages().size(); i++){
                    Log.e("spider-after", application.getSelectedImages().get(i).imagePath);
                }

                    if (isNeedRestart()) {
                        stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                        lockRunnable.stop();
                        seekBar.postDelayed(new RestartImageCreatorTask(), 1000);
                        int totalTime = (int) (((arrayList.size() - 1) * this.seconds));
                        arrayList = application.getSelectedImages();
                        seekBar.setMax((application.getSelectedImages().size() - 1) * 30);
                        tvEndTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(totalTime / 60), Integer.valueOf(totalTime % 60)}));

                    } else {
                        // When the image set only grew at the end, rendering restarts only if the
                        // last run had completed. Otherwise the running service is left alone, and
                        // only the list and the times are refreshed.
                        if (ImageCreatorService.isImageComplate) {
                            MyApplication.isBreak=false;
                            application.videoImages.clear();
                            application.min_pos=Integer.MAX_VALUE;
                            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                            intent.putExtra("selected_theme", application.getCurrentTheme());
                            startService(intent);
                            frameIndex = 0;
                            seekBar.setProgress(0);
                        }
                        int totalTime = (int) (((arrayList.size() - 1) * this.seconds));
                        arrayList = application.getSelectedImages();
                        seekBar.setMax((application.getSelectedImages().size() - 1) * 30);
                        tvEndTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(totalTime / 60), Integer.valueOf(totalTime % 60)}));
                    }

                    break;

                // Returning from the text editor. The rendered text bitmap, read from
                // TextnewActivity's static field, is added as a sticker exactly as a gallery
                // sticker is, becomes the selected one, and the other stickers' handles are
                // hidden.
                case 5555:
                    sub_color_change();
                    textImg.setColorFilter(getResources().getColor(R.color.transparent));
                    textTxt.setTextColor(getResources().getColor(R.color.blue));
                    lockRunnable.stop();

                    FrameLayout llr1 = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, llContainer);
                    sfv2 = (ClgSingleFingerView) llr1.getChildAt(llr1.getChildCount() - 1);
                    sfv2.setTag(new ClgTagView(Utils.clgstickerviewsList.size(), ""));
                    Utils.clgstickerviewsList.add(new StickerData(sfv2, Utils.clgstickerviewsList.size()));
                    Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;

                    BitmapDrawable drawable1 = new BitmapDrawable(getResources(), TextnewActivity.bmap_text_new);
                    sfv2.setDrawable(drawable1);
                    sfv2.showPushView();

                    for (int j = 0; j < Utils.clgstickerviewsList.size() - 1; j++) {
                        Utils.clgstickerviewsList.get(j).singlefview.hidePushView();
                    }

                    break;



            }
        }
    }


    /**
     * Unpacks assets/theme1.zip into "Theme 1" under the zip path only when that folder is absent;
     * an IOException is only logged.
     */
    private void loadStaticZip() {
        File file = new File(Glob.getZipPath(PreviewActivity.this) + "/Theme 1");
        if (!file.exists()) {
            try {
                FileZipOperation.unzip(getAssets().open("theme1.zip"), Glob.getZipPath(PreviewActivity.this) + "/Theme 1");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the previous image list with the new selection. It returns true, and raises
     * isBreak, when the old list is longer or any shared index holds a different path. With old
     * [a, b], new [a, b, c] gives false, while new [a, c] gives true at index 1.
     */
    private boolean isNeedRestart() {
        if (arrayList.size() > application.getSelectedImages().size()) {
            MyApplication.isBreak=true;
            Log.e("isNeedRestart","isNeedRestart size");
            return true;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (!arrayList.get(i).imagePath.equals(application.getSelectedImages().get(i).imagePath)) {
                MyApplication.isBreak=true;
                return true;
            }
        }
        return false;
    }

    /**
     * video_clicker toggles play and pause from LockRunnable's pause flag. Overlay start and stop
     * errors are caught so the toggle still works when the animation cannot run.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.video_clicker:
                if (lockRunnable.isPause()) {
                    lockRunnable.play();
                    try {
                        playingAnimation.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                } else {
                    lockRunnable.pause();
                    try {
                        playingAnimation.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * seconds is read before any timing is computed. The bar maximum is ANIMATED_FRAME × image
     * count × 1.2, truncated. The end time is count × seconds: 4 images at 2.5 s shows "00:10".
     * The first selected image stands in as a still until frames arrive, which needs at least one
     * selected image. setTheme then starts the music and playback.
     */
    private void init() {
        seconds = application.getSecond();
        inflater = LayoutInflater.from(PreviewActivity.this);
        glide = Glide.with(this);
        application = MyApplication.getInstance();
        arrayList = application.getSelectedImages();
        seekBar.setMax((int) (((double) (FinalMaskBitmap.ANIMATED_FRAME * arrayList.size())) * 1.2d));
        int totalTime = (int) (((float) this.arrayList.size()) * this.seconds);
        tvEndTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(totalTime / 60), Integer.valueOf(totalTime % 60)}));
        setUpThemeAdapter();
        glide.load(this.application.getSelectedImages().get(0).imagePath).into(this.ivPreview);
        setTheme();
    }

    /**
     * With a track from the music picker, playback restarts at once from frame 0 with a fresh
     * player. Otherwise the theme's music is first copied off the UI thread, and
     * CopyThemeMusicThread starts playback when the copy ends.
     */
    public void setTheme() {
        if (this.application.isFromSdCardAudio) {
            frameIndex = 0;
            reinitMusic();
            lockRunnable.play();
            return;
        } else {
            new CopyThemeMusicThread().start();
            return;
        }
    }

    /**
     * Builds a looping player from the shared music data, so short tracks repeat under long
     * slideshows. Errors from prepare are logged and the player is kept. When there is no music
     * data, the old player is left as it is.
     */
    private void reinitMusic() {
        MusicData musicData = application.getMusicData();

        // A closing screen makes no new player; onDestroy frees the last one.
        if (musicData != null && !isFinishing()) {
            // The player it replaces is released first.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(this, Uri.parse(musicData.track_data));
            mPlayer.setLooping(true);
            try {
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The theme list is a one-row horizontal grid. The duration list reads the duration array and
     * the current seconds when it binds.
     */
    private void setUpThemeAdapter() {
        MoviewThemeAdapter movieThemeAdapter = new MoviewThemeAdapter(this);
        rvThemes.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        rvThemes.setItemAnimator(new DefaultItemAnimator());
        rvThemes.setAdapter(movieThemeAdapter);


        rvDuration.setHasFixedSize(true);
        rvDuration.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvDuration.setAdapter(new DurationAdapter());

    }

    /**
     * Binds the views and sets up panels that need no data from application. It also starts the
     * loader's spinner, builds the ratio list, which reads ratios only when it lays out, and sets
     * a five-column grid for sticker picks.
     */
    private void findviewbyid() {
        effectLL=findViewById(R.id.effectLL);
        filterLL=findViewById(R.id.filterLL);
        ratioLL=findViewById(R.id.ratioLL);
        musicLL=findViewById(R.id.musicLL);
        themeLL=findViewById(R.id.themeLL);
        editLL=findViewById(R.id.editLL);
        effectImg=findViewById(R.id.effectImg);
        filterImg=findViewById(R.id.filterImg);
        ratioImg=findViewById(R.id.ratioImg);
        musicImg=findViewById(R.id.musicImg);
        themeImg=findViewById(R.id.themeImg);
        editImg=findViewById(R.id.editImg);

        effectTxt=findViewById(R.id.effectTxt);
        filterTxt=findViewById(R.id.filterTxt);
        ratioTxt=findViewById(R.id.ratioTxt);
        musicTxt=findViewById(R.id.musicTxt);
        themeTxt=findViewById(R.id.themeTxt);
        editTxt=findViewById(R.id.editTxt);

        textLL=findViewById(R.id.textLL);
        durationLL=findViewById(R.id.durationLL);
        stickerLL=findViewById(R.id.stickerLL);
        addImageLL=findViewById(R.id.addImageLL);
        frameLL=findViewById(R.id.frameLL);

        textImg=findViewById(R.id.textImg);
        durationImg=findViewById(R.id.durationImg);
        stickerImg=findViewById(R.id.stickerImg);
        addImageImg=findViewById(R.id.addImageImg);
        frameImg=findViewById(R.id.frameImg);

        textTxt=findViewById(R.id.textTxt);
        durationTxt=findViewById(R.id.durationTxt);
        stickerTxt=findViewById(R.id.stickerTxt);
        addImageTxt=findViewById(R.id.addImageTxt);
        frameTxt=findViewById(R.id.frameTxt);

        ll_edit_view=findViewById(R.id.ll_edit_view);

        llContainer=findViewById(R.id.llContainer);
        ll_bitmapSF=findViewById(R.id.ll_bitmapSF);
        mIvFrame=findViewById(R.id.mIvFrame);

        recyclerFrameEffect=findViewById(R.id.recyclerFrameEffect);
        flLoader=findViewById(R.id.flLoader);

        iv_gifff=findViewById(R.id.iv_gifff);
        // Spins the loader image about its own centre, one full turn every 500 ms, at a steady
        // rate and without end.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.setRepeatCount(Animation.INFINITE);
        // swallow touches while the loader is shown
        flLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { }
        });
        iv_gifff.startAnimation(anim);

        ll_styletheme_layout=findViewById(R.id.ll_styletheme_layout);
        iv_next_done=findViewById(R.id.iv_next_done);
        ProgressBarsaveData1=findViewById(R.id.ProgressBarsaveData1);
        iv_next_done.setVisibility(View.VISIBLE);
        ProgressBarsaveData1.setVisibility(View.GONE);

        ll_frame_layout=findViewById(R.id.ll_frame_layout);
        ratioRecylerviewRL=findViewById(R.id.ratioRecylerviewRL);
        ratioRecylerview=findViewById(R.id.ratioRecylerview);
        ratioRecylerview.setHasFixedSize(true);
        ratioRecylerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioRecylerview.setAdapter(new RatioAdapter());

        stickerViewDailog=findViewById(R.id.stickerViewDailog);
        filterViewRL=findViewById(R.id.filterViewRL);
        stickerClose = findViewById(R.id.stickerClose);
        stickerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerViewDailog.setVisibility(View.GONE);
            }
        });
        rvcat_strickers = findViewById(R.id.rvcat_strickers);
        rvselect_strickers = findViewById(R.id.rvselect_strickers);
        rvselect_strickers.setLayoutManager(new GridLayoutManager(PreviewActivity.this, 5));

    }

    /**
     * Turns all six main tabs black and hides the edit, style, ratio and filter panels; the caller
     * then highlights its own tab. Sub-tab panels are left alone.
     */
    void main_color_change(){
        effectImg.setColorFilter(getResources().getColor(R.color.black));
        filterImg.setColorFilter(getResources().getColor(R.color.black));
        ratioImg.setColorFilter(getResources().getColor(R.color.black));
        musicImg.setColorFilter(getResources().getColor(R.color.black));
        themeImg.setColorFilter(getResources().getColor(R.color.black));
        editImg.setColorFilter(getResources().getColor(R.color.black));

        effectTxt.setTextColor(getResources().getColor(R.color.black));
        filterTxt.setTextColor(getResources().getColor(R.color.black));
        ratioTxt.setTextColor(getResources().getColor(R.color.black));
        musicTxt.setTextColor(getResources().getColor(R.color.black));
        themeTxt.setTextColor(getResources().getColor(R.color.black));
        editTxt.setTextColor(getResources().getColor(R.color.black));

        ll_edit_view.setVisibility(View.GONE);
        ll_styletheme_layout.setVisibility(View.GONE);
        ratioRecylerviewRL.setVisibility(View.GONE);
        filterViewRL.setVisibility(View.GONE);


    }
    /**
     * Turns all five sub tabs black and hides the duration and border lists; the main tabs and
     * their panels are not touched.
     */
    void sub_color_change(){
        textImg.setColorFilter(getResources().getColor(R.color.black));
        durationImg.setColorFilter(getResources().getColor(R.color.black));
        stickerImg.setColorFilter(getResources().getColor(R.color.black));
        addImageImg.setColorFilter(getResources().getColor(R.color.black));
        frameImg.setColorFilter(getResources().getColor(R.color.black));

        textTxt.setTextColor(getResources().getColor(R.color.black));
        durationTxt.setTextColor(getResources().getColor(R.color.black));
        stickerTxt.setTextColor(getResources().getColor(R.color.black));
        addImageTxt.setTextColor(getResources().getColor(R.color.black));
        frameTxt.setTextColor(getResources().getColor(R.color.black));

        rvDuration.setVisibility(View.GONE);
        ll_frame_layout.setVisibility(View.GONE);
    }



    /**
     * Draws one frame. At the end of the bar, playback rewinds and stops instead of looping. The
     * secondary progress is the number of frame paths ready in application.videoImages. When the
     * progress has caught up with it, this run only waits. Otherwise the loader goes away, the
     * frame loads asynchronously and frameIndex moves on. For example, with 40 paths ready and the
     * progress at 10, frame 10 is loaded and frameIndex becomes 11. Any exception only rebuilds
     * the Glide request manager.
     */
    private void displayImage() {
        synchronized (this) {
            try {
                if (frameIndex >= seekBar.getMax()) {
                    frameIndex = 0;
                    this.seekBar.setProgress(0);
                    lockRunnable.stop();
                    return;
                }
                // Music is started here only after frame 0 while the loader is still visible and
                // the player is idle, which happens when playback was waiting for frames.
                if (frameIndex > 0 && flLoader.getVisibility() == View.VISIBLE && this.mPlayer != null && !this.mPlayer.isPlaying()) {
                    this.mPlayer.start();
                }


                this.seekBar.setSecondaryProgress(this.application.videoImages.size());
                if (this.seekBar.getProgress()>=this.seekBar.getSecondaryProgress()){
                    Log.e("displayImage","displayImage");
                    return;
                }
                flLoader.setVisibility(View.GONE);
                // The list size is at least 1 here: an empty list gives secondary progress 0, and
                // the check above then returns, since progress is never negative.
                this.frameIndex %= this.application.videoImages.size();

                // Skipping the memory cache and keeping only decoded results on disk means each
                // frame is decoded again. The bitmap is set whenever Glide finishes, which can be
                // after later frames have been asked for.
                this.glide.asBitmap().load(this.application.videoImages.get(this.frameIndex)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ivPreview.setImageBitmap(resource);
                    }
                });
                this.frameIndex++;
                if (!isFromTouch) {
                    this.seekBar.setProgress(this.frameIndex);
                }
                // The maximum is set again from the selected image count on every frame, which
                // undoes any other maximum set elsewhere.
                seekBar.setMax((int) (((double) (FinalMaskBitmap.ANIMATED_FRAME * arrayList.size())) * 1.2d));
                // Elapsed time counts ANIMATED_FRAME + 5 frames per image, times seconds,
                // truncated to whole seconds for mm:ss.
                int totalTime = (int) (((float) this.frameIndex / (FinalMaskBitmap.ANIMATED_FRAME + 5.0f)) * this.seconds);
                this.tvTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(totalTime / 60), Integer.valueOf(totalTime % 60)}));
                int endTime = (int) (((float) this.arrayList.size()) * this.seconds);
                this.tvEndTime.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(endTime / 60), Integer.valueOf(endTime % 60)}));
            } catch (Exception e) {
                this.glide = Glide.with(this);
            }
        }
    }





    /**
     * Hides the last sticker's and the last text sticker's handles so they stay out of the
     * snapshot. ll_bitmapSF is then captured at the output size. Glob.zipPath is set to a
     * theme_%d.png pattern in the folder for the current ratio, matching the names
     * manipulateEffect uses. Any pending frame step is removed before the app leaves for
     * ProgressActivity.
     */
    private void loadProgress() {

        final Intent intent = new Intent(application, ProgressActivity.class);


        if (sfv2 != null) {
            sfv2.hidePushView();
        }
        if (sfv != null) {
            sfv.hidePushView();
        }

        final_last_bitmapoverlay = createBitmapFromView(ll_bitmapSF);

        if (MyApplication.ratioIndex==0){
            Glob.zipPath =getFilesDir()+"/Theme/"+MyApplication.themeName +"/squre/theme_%d.png";
        }else if (MyApplication.ratioIndex==1){
            Glob.zipPath =getFilesDir()+"/Theme/"+MyApplication.themeName +"/potr/theme_%d.png";
        }else if (MyApplication.ratioIndex==2){
            Glob.zipPath =getFilesDir()+"/Theme/"+MyApplication.themeName +"/lands/theme_%d.png";
        }
        Log.e("spiderloadProgress: ", Glob.zipPath);
        handler.removeCallbacks(lockRunnable);
        // With an interstitial loaded, it is shown, and navigation waits for it to close, when a
        // new ad is also requested. Without one, a new ad is created and loading starts, and the
        // app moves on at once. Either way the preview finishes.
        if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
            SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());

                }
                @Override
                public void onAdLoaded() {
                    Log.e("onAdLoaded: ","Admopb ad ;load" );
                }
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                    startActivity(intent);
                    finish();
                }
            });
            SplashActivity.googleInterstitialAd.show();
        } else {
            SplashActivity.googleInterstitialAd = new InterstitialAd(getApplicationContext());
            SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
            SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
            startActivity(intent);
            finish();
        }
    }


    /**
     * Lays the view out to fill its parent, draws it at its current measured size, then scales it
     * to cover the output size and centre-crops it. For a 1080×1080 view and a 700×1250 output,
     * the scale is max(0.648, 1.157) = 1.157, so it is drawn 1250×1250 at left −275 and top 0, and
     * the sides are cut off.
     */
    public Bitmap createBitmapFromView(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap bmpWithBorder = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmpWithBorder));
        float newWidth = MyApplication.sqare_V_width;
        float newHeight = MyApplication.sqare_V_hight;
        int srcWidth = bmpWithBorder.getWidth();
        int srcHeight = bmpWithBorder.getHeight();
        float ratio = Math.max(newWidth / srcWidth, newHeight / srcHeight);
        float dstWidth = srcWidth * ratio;
        float dstHeight = srcHeight * ratio;
        float dstLeft = (newWidth - dstWidth) / 2;
        float dstTop = (newHeight - dstHeight) / 2;
        RectF destRect = new RectF(dstLeft, dstTop, dstLeft + dstWidth, dstTop + dstHeight);
        Bitmap dstBmp = Bitmap.createBitmap(MyApplication.sqare_V_width, MyApplication.sqare_V_hight, bmpWithBorder.getConfig());
        new Canvas(dstBmp).drawBitmap(bmpWithBorder, null, destRect, null);
        return dstBmp;
    }

    /**
     * Restarts rendering from nothing after a setting changed. isBreak is cleared, old frames are
     * removed from the media store, the list and the temp directory, and isBreak_servicess is
     * cleared, all before the service starts again with the current theme. stop rewinds and
     * rebuilds the music player. The Glide memory cache is cleared on this thread, but the disk
     * cache on a worker thread, since Glide does not allow clearing it on the main thread.
     */
    public void reset() {

        MyApplication.isBreak = false;
        deleteMediascan(this, application.videoImages);
        application.videoImages.clear();
        application.videoImages = new ArrayList<>();
        FileUtils.deleteTempDir();
        MyApplication.isBreak_servicess=false;
        Log.e("reset: ","1111111111112222222222222223333333333333333333");
        Intent intent = new Intent(application, ImageCreatorService.class);
        intent.putExtra("selected_theme", application.getCurrentTheme());
        application.startService(intent);
        handler.removeCallbacks(lockRunnable);
        lockRunnable.stop();

        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(PreviewActivity.this).clearDiskCache();
            }
        }).start();
        // Glide refuses a destroyed screen, and a closing one loads nothing more.
        if (!isFinishing()) {
            glide = Glide.with(this);
        }
        // After 5 s playback restarts and the chosen border is redrawn at the current output size,
        // unless the screen was closed (done or back) meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                setTheme();
                setbitmap_method(newbmp_framee);
            }
        }, 5000);

    }

    /**
     * Stretches the border to the exact output size, ignoring its aspect ratio: a square border
     * becomes 700×1250 for 9:16. null leaves the frame view unchanged.
     */
    private void setbitmap_method(Bitmap newbmp_frame) {
        if (newbmp_frame == null) {
            return;
        }

        Bitmap bitMap;
        bitMap = Bitmap.createScaledBitmap(newbmp_frame, MyApplication.sqare_V_width, MyApplication.sqare_V_hight, false);
        mIvFrame.setImageBitmap(bitMap);

    }

    /**
     * A Runnable that reposts itself on handler. Each run shows one frame through displayImage,
     * and while not paused it schedules the next run.
     */
    class LockRunnable implements Runnable {
        ArrayList<ImageData> appList = new ArrayList<>();
        boolean isPause = false;

        LockRunnable() {
        }

        /**
         * Copies the given images into its own list instead of keeping the caller's list.
         */
        void setAppList(ArrayList<ImageData> arrayList) {
            this.appList.clear();
            this.appList.addAll(arrayList);
        }

        @Override
        public void run() {
            displayImage();
            // pause only stops the repost; a run that was already queued still draws one more
            // frame.
            if (!isPause) {
                // The delay is seconds × 30 ms, rounded: 2.5 s gives 75 ms and 1.0 s gives 30 ms.
                handler.postDelayed(this, Math.round(seconds * 30f));
            }

        }

        public boolean isPause() {
            return isPause;
        }

        /**
         * Starts the overlay and the music, clears the pause flag, queues the first frame step,
         * and fades the play icon out over 500 ms. FadeOutListener hides the icon when the fade
         * ends.
         */
        public void play() {
            if (playingAnimation!=null){
                playingAnimation.start();
            }
            isPause = false;
            playMusic();
            handler.postDelayed(this, Math.round(seconds * 30f));


            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            anim.setAnimationListener(new FadeOutListener());
            ivPlayPause.startAnimation(anim);


        }

        /**
         * Stops the overlay and the music and sets the flag that ends reposting. The play icon
         * fades back in over 500 ms, and fillAfter keeps it fully visible.
         */
        public void pause() {
            if (playingAnimation!=null){
                playingAnimation.stop();
            }
            isPause = true;

            pauseMusic();

            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            ivPlayPause.startAnimation(anim);
            anim.setAnimationListener(new FadeInListener());

        }

        /**
         * A MediaPlayer that has been stopped cannot start again without being prepared, so a new
         * one is built from the music data. Setting the progress to 0 calls onProgressChanged,
         * which keeps frameIndex at 0.
         */
        public void stop() {
            this.pause();
            frameIndex = 0;
            if (mPlayer != null) {
                mPlayer.stop();
            }
            reinitMusic();
            tvTime.setText(String.format("%02d:%02d", 0, 0));
            seekBar.setProgress(frameIndex);
        }


        /**
         * Shows the icon while it fades out and makes it invisible at the end, so it no longer
         * covers the preview.
         */
        class FadeOutListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivPlayPause.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }

        /**
         * Makes the icon visible as the fade-in begins; fillAfter on the animation keeps it at
         * full alpha afterwards.
         */
        class FadeInListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
                ivPlayPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }

    /**
     * The isPlaying check means start is called only on a player that is not already playing.
     */
    private void playMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * The isPlaying check means pause is called only on a playing player.
     */
    private void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Each category shows its thumbnail, decoded on the UI thread at every bind. A black
     * background marks the selected category.
     */
    private class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.item_sticker_category);
            }
        }

        public int getItemCount() {
            return PreviewActivity.this.stickerCategoryArrayList.size();
        }

        public void onBindViewHolder(ViewHolder holder, final int pos) {
            Bitmap myBitmap = BitmapFactory.decodeFile(new File(stickerCategoryArrayList.get(pos).getPath()).getAbsolutePath());
            holder.imageView.setImageBitmap(myBitmap);
            holder.imageView.setBackgroundColor(Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The path segment at index 7 is taken as the category folder name, so this
                    // relies on the sticker root sitting at that fixed depth.
                    String[] filesname=stickerCategoryArrayList.get(pos).getPath().split("/");
                    Log.e("onClick: ",filesname[7] );

                    // Only one category stays selected. The grid is refilled in place, and both
                    // adapters are notified so the highlight and the sticker grid change together.
                    for (int i = 0; i < stickerCategoryArrayList.size(); i++) {
                        stickerCategoryArrayList.get(i).setSelected(false);
                    }
                    stickerCategoryArrayList.get(pos).setSelected(true);
                    loadStickerStorage(filesname[7]);
                    row_index=pos;

                    notifyDataSetChanged();
                    galleryAdapter.notifyDataSetChanged();
                }
            });
            if (stickerCategoryArrayList.get(pos).isSelected()) {
                holder.imageView.setBackgroundColor(Color.BLACK);
            } else {
                holder.imageView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.stickercat_list_item, parent, false));
        }
    }


    /**
     * Lists the output shapes from ratios, with a hover background on the selected one.
     */
    private class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgRatio;
            TextView textRatio;

            public ViewHolder(View view) {
                super(view);
                imgRatio = view.findViewById(R.id.imgRatio);
                textRatio = view.findViewById(R.id.textRatio);
            }
        }

        public int getItemCount() {
            return PreviewActivity.this.ratios.size();
        }

        public void onBindViewHolder(final ViewHolder holder, final int pos) {

            holder.imgRatio.setImageResource(ratios.get(pos).getIcon());
            holder.textRatio.setText(ratios.get(pos).getText());
            if(ratios.get(pos).isSelect()){
                holder.imgRatio.setBackground(getResources().getDrawable(R.drawable.ratio_bg_hover));
            }else {
                holder.imgRatio.setBackground(getResources().getDrawable(R.drawable.ratio_bg));

            }
            holder.imgRatio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Selecting a shape clears every other selection, stores its index and size in
                    // MyApplication, restarts rendering at the new size, and rebuilds the overlay
                    // from that shape's folder.
                    for (int i = 0; i < ratios.size(); i++) {
                        ratios.get(i).setSelect(false);
                    }
                    ratios.get(pos).setSelect(true);
                    RatioAdapter.this.notifyDataSetChanged();
                    holder.imgRatio.setBackground(getResources().getDrawable(R.drawable.ratio_bg_hover));

                    MyApplication.ratioIndex=pos;
                    MyApplication.sqare_V_width = ratios.get(pos).getWidth();
                    MyApplication.sqare_V_hight = ratios.get(pos). getHeight();

                    new_theme_formate();
                    manipulateEffect();
                }
            });
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.ratio_list_item, parent, false));
        }
    }

    /**
     * Lists the duration choices. The entry equal to the current seconds is checked and drawn in
     * white, and all others are black.
     */
    private class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckedTextViewC checkedTextView;

            public ViewHolder(View view) {
                super(view);
                checkedTextView = view.findViewById(R.id.text1_chechk);
            }
        }

        DurationAdapter() {

        }

        public int getItemCount() {
            return duration.length;
        }

        public void onBindViewHolder(final ViewHolder holder, final int pos) {
            final float dur = duration[pos];
            // Shows one decimal, so 1.5 appears as "1.5 Sec.".
            holder.checkedTextView.setText(String.format("%.1f Sec.", new Object[]{Float.valueOf(dur)}));
            if (dur != seconds) {
                holder.checkedTextView.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.checkedTextView.setTextColor(getResources().getColor(R.color.white));
            }
            holder.checkedTextView.setChecked(dur == seconds);
            holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The new duration is applied both here and in application, then rendering
                    // restarts. LockRunnable's step delay changes at its next repost, and the
                    // rebind moves the check mark to this entry.
                    seconds = dur;
                    application.setSecond(seconds);
                    holder.checkedTextView.setTextColor(getResources().getColor(R.color.white));
                    new_theme_formate();
                    notifyDataSetChanged();
                }
            });
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.duration_list_item, parent, false));
        }
    }

    /**
     * Posted after the service is stopped. It clears isBreak and the frame list, resets min_pos to
     * Integer.MAX_VALUE, and starts the service again with the current theme.
     */
    class RestartImageCreatorTask implements Runnable {
        RestartImageCreatorTask() {

        }

        public void run() {
            MyApplication.isBreak=false;
            application.videoImages.clear();
            application.min_pos=Integer.MAX_VALUE;
            Intent intent = new Intent(PreviewActivity.this.getApplicationContext(), ImageCreatorService.class);
            intent.putExtra("selected_theme", application.getCurrentTheme());
            startService(intent);
        }
    }

    /**
     * Copies the theme's raw music to TEMP_DIRECTORY_AUDIO/temp.mp3 in 1 KB chunks so that
     * MusicData can point at a file path. Errors are swallowed and playback still starts on the UI
     * thread with whatever music data was set before, unless the screen was closed meanwhile.
     */
    class CopyThemeMusicThread extends Thread {
        CopyThemeMusicThread() {
        }

        public void run() {
            // The theme is read once, so that this copy uses one theme even if the selection
            // changes while it runs.
            final THEMES selectedTheme=application.selectedTheme;
            try {
                FileUtils.TEMP_DIRECTORY_AUDIO.mkdirs();
                File file = new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3");
                // An earlier temp.mp3 is deleted before the new copy is written.
                if (file.exists()) {
                    FileUtils.deleteFile(file);
                }
                InputStream in = PreviewActivity.this.getResources().openRawResource(selectedTheme.getThemeMusic());
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                // Copies until read returns zero or −1, writing only the bytes actually read in
                // each pass.
                while (true) {
                    int read = in.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                // A throwaway player opens the copied file so that its length can be recorded in
                // the new MusicData.
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(file.getAbsolutePath());
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                final MusicData musicData = new MusicData();
                musicData.track_data = file.getAbsolutePath();
                // The listener is set before prepare, which reports to it.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        musicData.track_duration = mp.getDuration();
                        mp.stop();
                        mp.release();
                    }
                });
                mp.prepare();
                // The music data is published only when every step above succeeded; on any error
                // the previous music data stays in place.
                musicData.track_Title = "temp";
                application.setMusicData(musicData);
            } catch (Exception e) {
            }
            // Playback starts on the UI thread whether or not the copy succeeded.
            runOnUiThread(new StartPlayback());
        }

        /**
         * Rebuilds the player from the current music data and starts playback.
         */
        class StartPlayback implements Runnable {
            StartPlayback() {
            }

            public void run() {
                if (isFinishing()) {
                    return;
                }
                reinitMusic();
                lockRunnable.play();
            }
        }
    }

    //filter method implementation
    private void filter() {
        // Eleven filter buttons. Each one stores a new GPUImage filter instance, or null for the
        // original image, in the shared Glob.gpuImageFilter, and restarts rendering only when its
        // id differs from gpuImageFilterPosition.
        filter0=  findViewById(R.id.filter0);
        filter1=  findViewById(R.id.filter1);
        filter2=  findViewById(R.id.filter2);
        filter4=  findViewById(R.id.filter4);
        filter5=  findViewById(R.id.filter5);
        filter7=  findViewById(R.id.filter7);
        filter8=  findViewById(R.id.filter8);
        filter9=  findViewById(R.id.filter9);
        filter10=  findViewById(R.id.filter10);
        filter15=  findViewById(R.id.filter15);
        filter17=  findViewById(R.id.filter17);



        filter0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 0) {
                    gpuImageFilterPosition = 0;
                    Glob.gpuImageFilter=null;
                    new_theme_formate();
                }
            }
        });
        filter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 1) {
                    gpuImageFilterPosition = 1;
                    Glob.gpuImageFilter=new GPUImageGrayscaleFilter();
                    new_theme_formate();
                }
            }
        });

        filter2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 2) {
                    gpuImageFilterPosition = 2;
                    Glob.gpuImageFilter=new GPUImageSolarizeFilter();
                    new_theme_formate();
                }
            }
        });

        filter4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 3) {
                    gpuImageFilterPosition = 3;
                    Glob.gpuImageFilter=new GPUImageToneCurveFilter();
                    new_theme_formate();
                }
            }
        });

        filter5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 4) {
                    gpuImageFilterPosition = 4;
                    Glob.gpuImageFilter=new GPUImageHueFilter();
                    new_theme_formate();
                }
            }
        });


        filter7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 5) {
                    gpuImageFilterPosition = 5;
                    Glob.gpuImageFilter=new GPUImageCrosshatchFilter();
                    new_theme_formate();
                }
            }
        });


        filter8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 6) {
                    gpuImageFilterPosition = 6;
                    Glob.gpuImageFilter=new GPUImageColorInvertFilter();
                    new_theme_formate();
                }
            }
        });


        filter9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 7) {
                    gpuImageFilterPosition = 7;
                    Glob.gpuImageFilter=new GPUImageLuminanceThresholdFilter();
                    new_theme_formate();
                }
            }
        });


        filter10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 8) {
                    gpuImageFilterPosition = 8;
                    Glob.gpuImageFilter=new GPUImageSepiaToneFilter();
                    new_theme_formate();
                }
            }
        });

        filter15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 13) {
                    gpuImageFilterPosition = 13;
                    Glob.gpuImageFilter=new GPUImageGaussianBlurFilter();
                    new_theme_formate();
                }
            }
        });

        filter17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpuImageFilterPosition != 15) {
                    gpuImageFilterPosition = 15;
                    Glob.gpuImageFilter = new GPUImageSketchFilter();
                    new_theme_formate();
                }
            }
        });



    }
    /**
     * Begins a re-render after a duration, ratio or filter change. isBreak_servicess is raised and
     * the service stopped, the memory cache cleared, the selected theme's directory deleted in the
     * background, and the frames dropped. The loader then covers the screen and the music stops.
     * One second later reset starts rendering again, and playback resumes five seconds after that,
     * six seconds after the tap.
     */
    private void new_theme_formate() {

        MyApplication.isBreak_servicess=true;
        stopService(new Intent(this, ImageCreatorService.class));
        glide = Glide.with(this);
        Glide.get(this).clearMemory();
        deleteThemeDir11(this.application.selectedTheme.toString());
        this.application.videoImages.clear();
        this.application.setCurrentTheme(this.application.selectedTheme.toString());
        flLoader.setVisibility(View.VISIBLE);
        if (this.mPlayer != null) {
            this.mPlayer.stop();
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                PreviewActivity.this.reset();
            }
        }, 1000);
    }

    /**
     * Deletes the theme directory on a new thread so the UI thread does not wait for file
     * deletion.
     */
    private void deleteThemeDir11(final String theme) {
        new Thread() {
            public void run() {
                FileUtils.deleteThemeDir(theme);
            }
        }.start();
    }
    @Override
    public void FrameClick(int framePosition, Bitmap frame) {
        frameClick(framePosition, frame);
    }




    /**
     * Position 0 always clears the border, whatever bitmap came with it; any other position
     * applies its bitmap.
     */
    private void frameClick(int framePosition, Bitmap frame) {
        if (framePosition == 0) {
            setFrame(null);
        } else {
            setFrame(frame);
        }
    }

    /**
     * A null bitmap only clears the frame view. A border is stored in newbmp_framee, so that reset
     * can draw it again at a new size, and then shown stretched to the output size.
     */
    private void setFrame(Bitmap newbmp_frame) {
        if (newbmp_frame == null) {
            mIvFrame.setImageBitmap(null);
            return;
        }
        this.newbmp_framee=newbmp_frame;
        setbitmap_method( this.newbmp_framee);
    }
}

/*
 * Screen where a processed photo is decorated with an animated theme overlay, a border frame,
 * stickers and music. onCreate unpacks the bundled theme and sticker zips into storage when they
 * are missing and reads the image path from the intent. It then fills the border list from the
 * Border asset folder, scans the theme and sticker folders into shared lists that the adapters
 * display, and starts the overlay animation for the selected theme. Buttons are wired to
 * ActivityClickListener with numeric codes. PreviewTask is stopped on pause and on back, and
 * loadFrames stops any running FrameRenderTask before it starts a new one.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Theme;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.cbr.gradienttextview.GradientTextView;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AlertDialog;

import ui.ActivityClickListener;
import ui.BaseActivity;
import ui.CancelListener;
import components.DialogYesListener;
import components.FrameAdapter;
import ui.LoadFramesTask;
import components.LoadStickersThread;
import ui.PreviewTask;
import ui.ResultCallback;
import ui.StickerCategoryAdapter;
import ui.ThemeAdapter;

import adapters.PreviewListener;
import adapters.StickerPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import frame.FrameImageLoader;
import frame.FrameRenderTask;

import sorting.ThemeZipComparator;

import storage.FileUtils2;
import storage.StoragePaths;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Acts as the PreviewListener for the border list, so border picks arrive through
 * onEffectSelected.
 */
public class SelectEffectActivity extends BaseActivity implements PreviewListener {

    /**
     * Index of the chosen border, shared by every instance because it is static. onCreate resets
     * it to -1 so a new screen starts with no border highlighted.
     */
    public static int selectedPosition;
    public StickerPicker stickerPicker;
    /**
     * Cleared and refilled in place by loadStickerCategories and loadStickers, so the final list
     * objects are never replaced.
     */
    public final ArrayList<StickerCategoryModel> stickerCategories = new ArrayList<>();
    public final ArrayList<String> stickerFiles = new ArrayList<>();
    public String processedImagePath;
    public FrameRenderTask frameRenderTask;

    public ImageView overlayImageView;

    public LinearLayout stickerLayout;
    public LayoutInflater layoutInflater;
    public LinearLayout effectPanel;
    public LinearLayout framePanel;
    public RelativeLayout previewLayout;
    public FrameLayout containerLayout;
    public ImageView framePreview;

    public TextView overlayLabel;
    public TextView musicLabel;
    public TextView stickerLabel;
    public TextView textLabel;
    public TextView frameLabel;

    public ImageView overlayIcon;
    public ImageView addMusicIcon;
    public ImageView addStickerIcon;
    public ImageView textIcon;
    public ImageView frameIcon;

    public View playPauseView;
    public MediaPlayer mediaPlayer;
    public RecyclerView stickerList;
    public RecyclerView stickerCategoryList;
    public MyApplication app;
    /**
     * Raw list of Theme objects filled by loadThemes; loadFrames casts its elements back to Theme.
     */
    public ArrayList themes;
    public Bitmap footageBitmap;
    /**
     * Index into themes for the overlay animation now playing, updated by loadFrames and 0 at
     * start.
     */
    public int selectedTheme = 0;
    public final PreviewTask previewTask = new PreviewTask(this, 0);
    public FrameAdapter frameAdapter;
    public GradientTextView dialogSubText;
    public StickerCategoryAdapter stickerCategoryAdapter;
    public File tempFile;
    public ClgSingleFingerView bottomFingerView, topFingerView;

    public String outputPath;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    public final Handler handler = new Handler();
    public ProgressDialog progressDialog;
    public Dialog loadingDialog;
    public TextView progressText;

    /**
     * The launchers are registered during field initialisation, before the activity starts, which
     * registerForActivityResult requires. Each one shares ResultCallback and passes a distinct
     * code, 0, 1 or 2.
     */
    public final ActivityResultLauncher galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 0));
    public final ActivityResultLauncher audioLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 1));
    public final ActivityResultLauncher fileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 2));

    @Override
    public final void onEffectSelected(Bitmap bitmap, int position) {
        // The index is stored before notifyDataSetChanged so that the adapter rebinds its rows
        // against the new selection.
        selectedPosition = position;
        frameAdapter.notifyDataSetChanged();
        // Position 0 always clears the border, whatever bitmap was passed in.
        if (position == 0) {
            bitmap = null;
        }
        if (bitmap == null) {
            framePreview.setImageBitmap(null);
        } else {
            // Scaled without filtering to 1000x1000, the output size set in onResume. A 500x500
            // border is doubled on each side.
            framePreview.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 1000, 1000, false));
        }
    }

    /**
     * Returns all five tool tabs to their idle look by tinting every icon and label black. It also
     * hides the effect, sticker and frame panels.
     */
    public final void resetTabColors() {
        overlayIcon.setColorFilter(this.getResources().getColor(R.color.black));
        addMusicIcon.setColorFilter(this.getResources().getColor(R.color.black));
        addStickerIcon.setColorFilter(this.getResources().getColor(R.color.black));
        textIcon.setColorFilter(this.getResources().getColor(R.color.black));
        frameIcon.setColorFilter(this.getResources().getColor(R.color.black));
        overlayLabel.setTextColor(this.getResources().getColor(R.color.black));
        musicLabel.setTextColor(this.getResources().getColor(R.color.black));
        stickerLabel.setTextColor(this.getResources().getColor(R.color.black));
        textLabel.setTextColor(this.getResources().getColor(R.color.black));
        frameLabel.setTextColor(this.getResources().getColor(R.color.black));
        effectPanel.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        framePanel.setVisibility(View.GONE);
    }

    /**
     * Scans the theme folder. A folder with fewer than four entries is deleted, including the
     * files one level inside any subfolder. Every other folder contributes its thumb.png path to
     * the horizontal effect list. For example, a folder with 3 entries is removed, while Theme5
     * with 5 entries adds ".../Theme5/thumb.png".
     */
    public final void loadEffectThumbnails() {
        File[] themeFiles;
        ArrayList<String> effectImages = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read, which leaves
        // the list empty.
        File[] themeDirs = new File(StoragePaths.getThemePath(this)).listFiles();
        if (themeDirs != null) {
            for (File file : themeDirs) {
                if ((themeFiles = file.listFiles()) != null) {
                    // Theme folders with fewer than four entries are incomplete and get removed
                    if (themeFiles.length < 4) {
                        for (File entry : themeFiles) {
                            if (entry.isDirectory()) {
                                for (File nestedFile : entry.listFiles()) {
                                    nestedFile.delete();
                                }
                            }
                            entry.delete();
                        }
                        file.delete();
                    } else {
                        effectImages.add(file.getAbsolutePath() + "/thumb.png");
                    }
                }
            }
        }
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_effect_lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // ThemeAdapter gets the thumbnail paths and mode code 2.
        recyclerView.setAdapter(new ThemeAdapter(this, effectImages, 2));
    }

    /**
     * Adds one unselected category per entry in the sticker folder, pointing at that entry's
     * thumb.png. The order is whatever listFiles returns, which the File API does not fix.
     */
    public final void loadStickerCategories() {
        stickerCategories.clear();
        for (File listFile : new File(StoragePaths.getStickerPath(this)).listFiles()) {
            stickerCategories.add(new StickerCategoryModel(listFile.getAbsolutePath() + "/thumb.png", false));
            listFile.getAbsolutePath();
        }
    }

    /**
     * Collects every file in the named category folder except those whose absolute path contains
     * "thumb". For "sticker1", ".../sticker1/thumb.png" is skipped. When the folder does not
     * exist, the list stays empty.
     */
    public final void loadStickers(String categoryName) {
        stickerFiles.clear();
        File file = new File(StoragePaths.getStickerPath(this) + "/" + categoryName);
        if (file.isDirectory()) {
            for (File listFile : file.listFiles()) {
                if (!listFile.getAbsolutePath().contains("thumb")) {
                    stickerFiles.add(listFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Builds one Theme per entry in the theme folder. Each Theme gets the entry's name, a
     * thumbnail under "<entry>/Theme5/thumb.png" and a frame folder at "<entry>/squre". For entry
     * Theme5 these are ".../Theme5/Theme5/thumb.png" and ".../Theme5/squre".
     */
    public final void loadThemes() {
        themes.clear();
        File file = new File(StoragePaths.getThemePath(this));
        if (file.isDirectory()) {
            for (File themeDir : file.listFiles()) {
                themes.add(new Theme(themeDir.getAbsoluteFile().getName(), themeDir.getAbsoluteFile() + "/Theme5/thumb.png", themeDir.getAbsoluteFile() + "/squre"));
            }
        }
    }

    public final void loadFrames(int themeIndex) {
        // Stops the previous renderer so two tasks never draw into overlayImageView at the same
        // time.
        if (frameRenderTask != null) {
            frameRenderTask.stop();
        }
        selectedTheme = themeIndex;
        ArrayList<String> loadedFrames = new ArrayList<>();
        // themeIndex must be a valid index into themes, and the getZip folder must exist for listFiles to
        // return entries.
        File file = new File(((Theme) themes.get(themeIndex)).getZip());
        for (File frameFile : file.listFiles()) {
            if (!frameFile.getAbsolutePath().contains("thumb")) {
                loadedFrames.add(frameFile.getAbsolutePath());
            }
        }
        // The sorted list is used below only for its size.
        Collections.sort(loadedFrames, new ThemeZipComparator(3));
        ArrayList framePaths = new ArrayList();
        // Builds the names theme_1.png up to theme_(n-1).png, where n is the number of non-thumb
        // files. Five frame files give theme_1 to theme_4, and one or zero files give an empty
        // list.
        for (int i = 1; i < loadedFrames.size(); i++) {
            framePaths.add(file.getAbsolutePath() + "/" + ("theme_" + i) + ".png");
        }
        // The loader is created lazily as one shared static instance and reused by later calls.
        if (FrameImageLoader.instance == null) {
            FrameImageLoader.instance = new FrameImageLoader();
        }
        FrameImageLoader loader = FrameImageLoader.instance;
        frameRenderTask = new FrameRenderTask(loader, overlayImageView, framePaths);
        frameRenderTask.start();
    }

    /**
     * Runs only when the application holds chosen music; the track is set to loop so it repeats
     * for the whole preview. Exceptions from prepare are logged and not rethrown, so mediaPlayer
     * keeps its value.
     */
    public final void prepareMusic() {
        MusicData musicData = app.musicData;
        if (musicData != null) {
            mediaPlayer = MediaPlayer.create(this, Uri.parse(musicData.track_data));
            mediaPlayer.setLooping(true);
            try {
                this.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap to a fixed file name in the app-private "temp" directory, so each call
     * overwrites the previous picture. It returns that file's path. getDir creates the directory
     * when needed.
     */
    public static String saveTempPicture(SelectEffectActivity activity, Bitmap bitmap) {
        File file = new File(new ContextWrapper(activity).getDir("temp", MODE_PRIVATE), "tempPic.jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            return file.getPath();
        } catch (IOException e) {
            // sneakyThrow always throws, so this throw only marks the branch as ending and passes
            // the IOException on unchecked.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_effect);
        // Clears any border index left in the static field by an earlier instance.
        selectedPosition = -1;
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle(getString(R.string.please_wait));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        this.app = MyApplication.instance;
        this.layoutInflater = LayoutInflater.from(this);
        this.themes = new ArrayList();
        // The Theme5 zip is unpacked only on the first run. A failure is logged and setup
        // continues without it.
        if (!new File(StoragePaths.getThemePath(this) + "/Theme5").exists()) {
            try {
                FileUtils2.unzip(this.getAssets().open("Theme5.zip"), StoragePaths.getThemePath(this) + "/Theme5");
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
        this.containerLayout = (FrameLayout) findViewById(R.id.llContainer);
        this.playPauseView = findViewById(R.id.ivPlayPause);
        LinearLayout overlayBtn = (LinearLayout) findViewById(R.id.ll_ivoverlay_click);
        LinearLayout addMusicBtn = (LinearLayout) findViewById(R.id.ll_ibAddMusic_click);
        LinearLayout addStickerBtn = (LinearLayout) findViewById(R.id.ll_ibAddStrickers);
        LinearLayout textBtn = (LinearLayout) findViewById(R.id.ll_text_click);
        LinearLayout frameBtn = (LinearLayout) findViewById(R.id.ll_frame_click);
        this.overlayIcon = (ImageView) findViewById(R.id.ivoverlay);
        this.addMusicIcon = (ImageView) findViewById(R.id.ibAddMusic);
        this.addStickerIcon = (ImageView) findViewById(R.id.ibAddStrickers);
        this.textIcon = (ImageView) findViewById(R.id.ivtextview);
        this.frameIcon = (ImageView) findViewById(R.id.ivframeview);
        this.overlayLabel = (TextView) findViewById(R.id.txtOverlay);
        this.musicLabel = (TextView) findViewById(R.id.txtMusic);
        this.stickerLabel = (TextView) findViewById(R.id.txtSticker);
        this.textLabel = (TextView) findViewById(R.id.txtText);
        this.frameLabel = (TextView) findViewById(R.id.txtFrame);
        this.effectPanel = (LinearLayout) findViewById(R.id.selectEffectLayout);
        this.framePanel = (LinearLayout) findViewById(R.id.frameLayout);
        this.stickerCategoryList = (RecyclerView) findViewById(R.id.rvcat_strickers);
        this.stickerList = (RecyclerView) findViewById(R.id.rvselect_strickers);
        // Stickers are shown six per row.
        this.stickerList.setLayoutManager(new GridLayoutManager(this, 6));
        RecyclerView frameRv = (RecyclerView) findViewById(R.id.recyclerFrameEffect);
        frameRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
        try {
            // Every asset in the Border folder is decoded into the list. An exception stops the
            // loop but keeps the bitmaps decoded so far.
            for (String assetName : getAssets().list("Border")) {
                frameBitmaps.add(BitmapFactory.decodeStream(getAssets().open("Border" + File.separator + assetName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.frameAdapter = new FrameAdapter(this, frameBitmaps);
        frameRv.setAdapter(frameAdapter);
        frameRv.setItemAnimator(new DefaultItemAnimator());
        this.framePreview = (ImageView) findViewById(R.id.mIvFrame);
        // Each tool button shares ActivityClickListener and is told apart by its code, 4 to 10.
        overlayBtn.setOnClickListener(new ActivityClickListener(this, 4));
        addMusicBtn.setOnClickListener(new ActivityClickListener(this, 5));
        addStickerBtn.setOnClickListener(new ActivityClickListener(this, 6));
        textBtn.setOnClickListener(new ActivityClickListener(this, 7));
        frameBtn.setOnClickListener(new ActivityClickListener(this, 8));
        this.playPauseView.setOnClickListener(new ActivityClickListener(this, 9));
        ((RelativeLayout) findViewById(R.id.effectPreviewLayout)).setOnClickListener(new ActivityClickListener(this, 10));

        // The intent must carry this extra, because new File(null) throws a NullPointerException.
        String imagePath = getIntent().getStringExtra("processedImagePath");

        this.processedImagePath = imagePath;
        File imageFile = new File(imagePath);
        // footageBitmap stays null when the image file is missing.
        this.footageBitmap = imageFile.exists() ? BitmapFactory.decodeFile(imageFile.getAbsolutePath()) : null;
        new LoadFramesTask(this, 0).execute(new Void[0]);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A second, separate ARGB_8888 decode of the same file is the one shown in the footage
        // view.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap imageBitmap = BitmapFactory.decodeFile(this.processedImagePath, options);

        ImageView footageView = findViewById(R.id.ivFootage);
        footageView.setImageBitmap(imageBitmap);
        this.overlayImageView = (ImageView) findViewById(R.id.ivOverlay);
        this.stickerLayout = (LinearLayout) findViewById(R.id.stickerLayout);
        // The order matters here. loadFrames indexes themes, so loadThemes must run first, and
        // loadFrames draws into overlayImageView, which is assigned just above.
        loadThemes();
        loadFrames(selectedTheme);
        loadEffectThumbnails();
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new ActivityClickListener(this, 0));
        ((TextView) findViewById(R.id.iv_next_done)).setOnClickListener(new ActivityClickListener(this, 1));

        this.loadingDialog = new Dialog(this);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the dialog layout show through instead of the default
        // window frame.
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loadingDialog.setContentView(R.layout.dialog_creating_video2);
        // The loading dialog fills the screen. The transparent background above lets the layout
        // show through.
        this.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) this.loadingDialog.findViewById(R.id.iv_Loading);
        lottieAnimationView.setAnimation("animation.json");
        lottieAnimationView.playAnimation();
        // The loading dialog cannot be dismissed by back or by tapping outside it.
        this.loadingDialog.setCancelable(false);
        this.progressText = (TextView) this.loadingDialog.findViewById(R.id.progressText);
        this.dialogSubText = (GradientTextView) this.loadingDialog.findViewById(R.id.dialog_sub);
        // The progress label starts at 0%.
        this.dialogSubText.setText("0%");

        ((RelativeLayout) findViewById(R.id.llMoreEffect)).setOnClickListener(new ActivityClickListener(this, 2));

        // The default sticker pack is unpacked on the first run, the same way as Theme5.
        if (!new File(StoragePaths.getStickerPath(this) + "/sticker1").exists()) {
            try {
                FileUtils2.unzip(getAssets().open("sticker1.zip"), StoragePaths.getStickerPath(this) + "/sticker1");
            } catch (IOException io) {
                io.printStackTrace();
            }
        }

        loadStickerCategories();
        loadStickers("sticker1");
        // Marks the first scanned category as selected. get(0) needs at least one sticker folder,
        // which the unpack above provides when it succeeds.
        stickerCategories.get(0).setSelected(true);
        stickerCategoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.stickerCategoryAdapter = new StickerCategoryAdapter(this);
        stickerCategoryList.setAdapter(stickerCategoryAdapter);
        // When the application has already loaded its data, the preview starts at once; otherwise
        // LoadStickersThread is started with code 1.
        if (app.isLoaded) {
            previewTask.startPreview();
        } else {
            new LoadStickersThread(1, this).start();
        }
        // This is the same layout that got the code 10 click listener above.
        this.previewLayout = (RelativeLayout) findViewById(R.id.effectPreviewLayout);
        ((ImageView) findViewById(R.id.stickerMore)).setOnClickListener(new ActivityClickListener(this, 3));
    }

    @Override
    public final void onBackPressed() {
        // Stops the preview before asking for confirmation.
        if (previewTask != null) {
            previewTask.stopPreview();
        }
        // super is not called, so back only opens this dialog. Leaving the screen happens through
        // DialogYesListener code 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.if_you_leave_this_page_your_changes_will_be_lost_are_you_sure_want_to_exit);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.confirmation));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogYesListener(this, 0));
        builder.setNegativeButton(getString(R.string.cancel), new CancelListener(5));
        AlertDialog dialog = builder.create();
        dialog.show();
        // The colours can be set only after show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        // Colour changes are applied here, after show(), once the dialog exists.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving its activity window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The preview is halted whenever the screen loses the foreground.
        if (previewTask != null) {
            previewTask.stopPreview();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The output size is reset to 1000x1000 each time the screen returns, matching the border
        // scaling in onEffectSelected.
        MyApplication.outputWidth = 1000;
        MyApplication.outputHeight = 1000;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter T is unchecked and erased at runtime, so it never fails.
        // At the call site T is inferred as RuntimeException, which lets a checked exception leave
        // a method that does not declare it.
        throw (T) thrown;
    }

}

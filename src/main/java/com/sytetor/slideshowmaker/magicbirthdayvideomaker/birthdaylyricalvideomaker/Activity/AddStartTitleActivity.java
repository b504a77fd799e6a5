/*
 * Builds the opening title image. A background from a bundled asset set, chosen by the app's
 * square or portrait orientation, is shown in bgimg and listed in a horizontal theme row, and
 * image stickers can be laid over it. On first run onCreate unzips the sticker1 pack into the
 * sticker path, then builds categories from the folders there and loads sticker1's images.
 * addImageSticker inflates a ClgSingleFingerView into the container, records it in the shared
 * StickerCacheHelper.stickerItems list and marks it as current. Tab clicks and picker results go
 * to TitleClickListener and TitleResultCallback objects that receive this activity;
 * resetBottomMenuTabView and onBackPressed close the open panel.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;

import data.StickerCacheHelper;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import sticker.StickerItem;
import sticker.StickerTag;

import storage.FileUtils2;
import storage.StoragePaths;

import ui.BaseActivity;
import ui.StickerCategoryAdapter;
import ui.ThemeAdapter;
import ui.TitleClickListener;
import ui.TitleResultCallback;

public class AddStartTitleActivity extends BaseActivity {
    /**
     * Static, holding the folder name from the latest loadStickerImages call.
     */
    public static String selectedFolder;

    /**
     * Static, set in onCreate to the latest instance and not cleared in this class.
     */
    public static AddStartTitleActivity instance;
    /**
     * Decoded background bitmaps, in the order the asset folder listing returned them.
     */
    public ArrayList bgbitmapList;
    /**
     * Absolute paths of the selected folder's images, excluding the thumb file.
     */
    public final ArrayList stickerImages = new ArrayList();
    public int backgroundIndex;
    public ImageView bgimg;
    public TextView bottomTvBg;
    public TextView bottomTvSticker;
    public TextView bottomTvText;
    public TextView bottom_gallery_txt;
    /**
     * The most recently added sticker, the only one left showing its push view.
     */
    public ClgSingleFingerView mCurrentView;
    public ClgSingleFingerView stickerView;
    public StickerCategoryAdapter mStickerAdapter;
    /**
     * The two launchers share one callback class, told apart by 0 and 1.
     */
    public final ActivityResultLauncher pickIntent =
            registerForActivityResult(new StartActivityForResult(), new TitleResultCallback(this, 0));

    public final ActivityResultLauncher pickIntentSticker =
            registerForActivityResult(new StartActivityForResult(), new TitleResultCallback(this, 1));

    /**
     * StickerCategoryModel entries, one per folder under the sticker path.
     */
    public final ArrayList stickerCategories = new ArrayList();
    public ImageView tabBackground;
    public ImageView tabGallery;
    public ImageView tabSticker;
    public ImageView tabText;
    public RecyclerView themeRecyclerView;
    public LinearLayout rvcategoryStickers;

    /**
     * Copies the content behind uri into a new .png-named file under the app's external files
     * folder "patient_data" and returns its absolute path. It returns null when the file already
     * exists or any read or write throws. The whole content is buffered in memory before it is
     * written.
     */
    public static String copyFilesFrom(Context context, Uri uri) {
        File folder = new File(context.getExternalFilesDir(""), "patient_data");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name is IMG_ followed by the current time in milliseconds, so two calls in the same
        // millisecond pick the same file, and createNewFile then gives false and the method
        // returns null.
        File outputFile = new File(folder.getAbsolutePath() + "/IMG_" + System.currentTimeMillis() + ".png");
        try {
            if (outputFile.createNewFile()) {
                // try-with-resources closes both streams, also when a read or write throws.
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // Reads up to 1024 bytes per pass until read returns -1 at end of stream.
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                        fileOutputStream.write(byteArray);
                    }
                    return outputFile.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When shouldScaleImage is true, the bitmap from FileUtils2.loadBitmap replaces the one decoded straight from
     * the file.
     */
    public final void addImageSticker(String imagePath, boolean shouldScaleImage) {
        // llContainer holds every sticker view added so far.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.llContainer);
        File file = new File(imagePath);
        Bitmap bitmapFromFilePath = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (shouldScaleImage) {
            bitmapFromFilePath = FileUtils2.loadBitmap(this, imagePath);
        }
        // inflate with a parent attaches the new layout to it and returns the parent, so the child
        // at getChildCount() - 1 is the view just added.
        ClgSingleFingerView clgSingleFingerView = (ClgSingleFingerView) frameLayout.getChildAt(
                ((FrameLayout) LayoutInflater.from(this).inflate(R.layout.raw_image_sticker, frameLayout))
                        .getChildCount()
                        - 1);
        this.mCurrentView = clgSingleFingerView;
        // The tag and the StickerItem both take the list size before the add, which is the new
        // item's index. For example, with two stickers present both get 2, and the item lands at
        // index 2.
        clgSingleFingerView.setTag(new StickerTag(StickerCacheHelper.stickerItems.size()));
        StickerCacheHelper.stickerItems.add(new StickerItem(this.mCurrentView, StickerCacheHelper.stickerItems.size()));
        StickerCacheHelper.stickerItems.size();
        this.mCurrentView.setDrawable(new BitmapDrawable(getResources(), bitmapFromFilePath));
        this.mCurrentView.showPushView();
        // Borders are refreshed on every other sticker so that only the current one, the last,
        // shows as selected.
        for (int i = 0; i < StickerCacheHelper.stickerItems.size() - 1; i++) {
            ((StickerItem) StickerCacheHelper.stickerItems.get(i)).view.hidePushView();
        }
    }

    /**
     * Paints all four tab icons and labels black, then hides both bottom panels.
     */
    public final void resetBottomMenuTabView() {
        this.tabGallery.setColorFilter(Color.parseColor("#000000"));
        this.tabBackground.setColorFilter(Color.parseColor("#000000"));
        this.tabText.setColorFilter(Color.parseColor("#000000"));
        this.tabSticker.setColorFilter(Color.parseColor("#000000"));
        this.bottom_gallery_txt.setTextColor(Color.parseColor("#000000"));
        this.bottomTvBg.setTextColor(Color.parseColor("#000000"));
        this.bottomTvText.setTextColor(Color.parseColor("#000000"));
        this.bottomTvSticker.setTextColor(Color.parseColor("#000000"));
        this.rvcategoryStickers.setVisibility(View.GONE);
        this.themeRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Adds one category per entry in the base sticker folder, each pointing at its thumb.png.
     * onCreate unzips the bundled pack before calling this; when that failed and the folder is
     * missing, listFiles returns null and there is no category. The order follows listFiles, which
     * is not guaranteed.
     */
    public final void loadStickerCategories() {
        // Clearing first keeps repeated calls from duplicating categories.
        this.stickerCategories.clear();
        File[] folders = new File(StoragePaths.getStickerPath(this)).listFiles();
        for (File file : folders != null ? folders : new File[0]) {
            this.stickerCategories.add(new StickerCategoryModel(file.getAbsolutePath() + "/thumb.png", false));
            file.getAbsolutePath();
        }
    }

    /**
     * Records the folder in the static field and rebuilds stickerImages; if the folder is not a
     * directory, the list is left empty.
     */
    public final void loadStickerImages(String folderName) {
        selectedFolder = folderName;
        this.stickerImages.clear();
        File folder = new File(StoragePaths.getStickerPath(this) + "/" + selectedFolder);
        if (folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                // Drops any path containing "thumb", which removes the category icon thumb.png.
                if (!file.getAbsolutePath().contains("thumb")) {
                    this.stickerImages.add(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_square_title);
        // Published statically before the views are set up.
        instance = this;
        this.bgimg = (ImageView) findViewById(R.id.imgTitle);
        findViewById(R.id.imgBack).setOnClickListener(new TitleClickListener(this, 0));
        findViewById(R.id.llSkip).setOnClickListener(new TitleClickListener(this, 1));
        findViewById(R.id.llNext).setOnClickListener(new TitleClickListener(this, 2));
        String folder;
        // "square" picks the startSquare assets; any other value picks startPotrait.
        if (MyApplication.getOrientation(this).equals("square")) {
            folder = "startSquare";
        } else {
            folder = "startPotrait";
        }
        ArrayList backgrounds = new ArrayList();
        try {
            // The catch sits outside the loop, so a failure stops loading but keeps the bitmaps
            // already decoded.
            for (String fileName : getAssets().list(folder)) {
                try (InputStream stream = getAssets().open(folder + File.separator + fileName)) {
                    backgrounds.add(BitmapFactory.decodeStream(stream));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.bgbitmapList = backgrounds;
        this.backgroundIndex = 0;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvBackground);
        this.themeRecyclerView = recyclerView;
        // One span with orientation 0 gives a single horizontal row of themes.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        this.themeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Precondition: the asset folder holds at least one image, because the first one is shown
        // right away.
        this.bgimg.setImageBitmap((Bitmap) this.bgbitmapList.get(0));
        ThemeAdapter themeAdapter = new ThemeAdapter(this, this.bgbitmapList);
        this.themeRecyclerView.setAdapter(themeAdapter);
        this.tabGallery = (ImageView) findViewById(R.id.imgGallery);
        this.tabBackground = (ImageView) findViewById(R.id.imgBackground);
        this.tabText = (ImageView) findViewById(R.id.imgText);
        this.tabSticker = (ImageView) findViewById(R.id.imgSticker);
        this.bottom_gallery_txt = (TextView) findViewById(R.id.txtGallery);
        this.bottomTvBg = (TextView) findViewById(R.id.txtBg);
        this.bottomTvText = (TextView) findViewById(R.id.txtText);
        this.bottomTvSticker = (TextView) findViewById(R.id.txtSticker);
        LinearLayout galleryTab = (LinearLayout) findViewById(R.id.llGallery);
        LinearLayout textTab = (LinearLayout) findViewById(R.id.llText);
        LinearLayout stickerTab = (LinearLayout) findViewById(R.id.llSticker);
        LinearLayout backgroundTab = (LinearLayout) findViewById(R.id.llBg);
        this.rvcategoryStickers = (LinearLayout) findViewById(R.id.stickerLayout);
        this.rvcategoryStickers.setVisibility(View.GONE);
        // Unzips only when sticker1 is missing, so normally only on first run; a failed unzip is
        // printed and onCreate carries on.
        File stickerDir = new File(StoragePaths.getStickerPath(this) + "/sticker1");
        if (!stickerDir.exists()) {
            try {
                FileUtils2.unzip(getAssets().open("sticker1.zip"), StoragePaths.getStickerPath(this) + "/sticker1");
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        loadStickerCategories();
        loadStickerImages("sticker1");
        // Marks the first category in listing order as selected, while the images loaded always
        // come from sticker1.
        if (!this.stickerCategories.isEmpty()) {
            ((StickerCategoryModel) this.stickerCategories.get(0)).setSelected(true);
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.stickerMore);
        RecyclerView categoryRecyclerView = (RecyclerView) findViewById(R.id.rvcat_strickers);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.mStickerAdapter = new StickerCategoryAdapter(this);
        categoryRecyclerView.setAdapter(this.mStickerAdapter);
        // The background tab starts highlighted in #FF3158, the color resetBottomMenuTabView later
        // paints over with black.
        this.bottomTvBg.setTextColor(Color.parseColor("#FF3158"));
        this.tabBackground.setColorFilter(Color.parseColor("#FF3158"));
        relativeLayout.setOnClickListener(new TitleClickListener(this, 3));
        galleryTab.setOnClickListener(new TitleClickListener(this, 4));
        backgroundTab.setOnClickListener(new TitleClickListener(this, 5));
        textTab.setOnClickListener(new TitleClickListener(this, 6));
        stickerTab.setOnClickListener(new TitleClickListener(this, 7));
    }

    @Override
    public final void onBackPressed() {
        View backgroundscroller;
        // Back first closes whichever panel is open, checking stickers before themes, and only
        // finishes when neither is visible.
        if (rvcategoryStickers.getVisibility() == View.VISIBLE) {
            backgroundscroller = rvcategoryStickers;
        } else if (themeRecyclerView.getVisibility() != View.VISIBLE) {
            finish();
            return;
        } else {
            backgroundscroller = themeRecyclerView;
        }
        backgroundscroller.setVisibility(View.GONE);
        // Resetting hides both panels and blackens every tab, so one press clears the whole bottom
        // menu state.
        resetBottomMenuTabView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

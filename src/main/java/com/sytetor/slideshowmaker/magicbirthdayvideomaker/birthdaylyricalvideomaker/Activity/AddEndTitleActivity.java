/*
 * Lets the user build an end-title frame for a slideshow and saves it beside copies of the chosen
 * photos. onCreate loads background images from an asset folder picked by orientation, unpacks the
 * sticker1 archive when its folder is missing, and wires the tabs, skip, next and back controls to
 * EndTitleClickListener with distinct indices. addStickerView stacks image stickers in the
 * container and records them in the static list StickerManager.imageStickers. saveSelectedImages
 * renders the container, scales it to the output size, writes it into the SelectedImage folder
 * after the numbered photo copies, rebuilds MyApplication.instance.selectedImages from that folder
 * and closes the earlier start-title and arrange screens.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;

import editor.StickerManager;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import sticker.ImageSticker;
import sticker.StickerTag;

import storage.AppStorage;

import ui.BackgroundAdapter;
import ui.BaseActivity;
import ui.EndTitleCallback;
import ui.EndTitleClickListener;
import ui.StickerCategoryAdapter;

import storage.FileUtils2;
import storage.StoragePaths;

public class AddEndTitleActivity extends BaseActivity {
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static AddEndTitleActivity instance;
    /**
     * Name of the sticker folder last opened by loadStickerFolder.
     */
    public static String selectedFolder;
    public ImageView backgroundImage;
    public RecyclerView backgroundList;
    public TextView backgroundLabel;
    /**
     * The sticker most recently added by addStickerView; its controls are hidden before the frame
     * is captured.
     */
    public ClgSingleFingerView activeSticker;
    public ImageView galleryImage;

    public TextView galleryLabel;
    public ImageView textImage;
    public TextView textLabel;
    public ImageView stickerImage;
    public TextView stickerLabel;
    public LinearLayout stickerLayout;
    public ClgSingleFingerView otherSticker;
    public StickerCategoryAdapter stickerCategoryAdapter;
    /**
     * Category entries built from the sticker directory, each pointing at a thumb.png; the first
     * is marked selected in onCreate when the list is not empty.
     */
    public final ArrayList stickerCategories = new ArrayList<>();
    public ImageView previewImage;
    /**
     * Absolute paths of the stickers in the open folder, without the thumbnails.
     */
    public final ArrayList selectedImagePaths = new ArrayList<>();
    public int selectedCategoryIndex;

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires; results are handled by EndTitleCallback with index 0.
     */
    public final ActivityResultLauncher galleryLauncher = registerForActivityResult(new StartActivityForResult(), new EndTitleCallback(this, 0));
    /**
     * Boxed and read from the launch intent in onCreate; saveSelectedImages unboxes it, so that
     * method must run after onCreate.
     */
    public Boolean isStartTitleAdded;


    /**
     * Registered the same way as galleryLauncher, but results go to EndTitleCallback with index 1.
     */
    public final ActivityResultLauncher imageLauncher = registerForActivityResult(new StartActivityForResult(), new EndTitleCallback(this, 1));

    /**
     * Returns the MediaStore DATA column from the first row of the query, or null when the
     * resolver gives no cursor or no rows. The finally block closes the cursor even when the value
     * is returned. getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
     * such column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Adds one image sticker over the title container. With shouldScaleImage the shown bitmap
     * comes from FileUtils2.loadBitmap; otherwise the file is decoded at full size.
     */
    public final void addStickerView(String imagePath, boolean shouldScaleImage) {
        FrameLayout rootLayout = findViewById(R.id.llContainer);
        Bitmap fullBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
        Bitmap displayBitmap = shouldScaleImage ? FileUtils2.loadBitmap(this, imagePath) : fullBitmap;

        // Inflating with a root attaches the layout to rootLayout and returns rootLayout itself,
        // so the new sticker is its last child.
        ViewGroup stickerContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.raw_image_sticker, rootLayout);

        activeSticker = (ClgSingleFingerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1);
        // The tag and the ImageSticker both get the list size taken before the add, so with three
        // stickers already present the new one is numbered 3 in both places, matching its list
        // position.
        activeSticker.setTag(new StickerTag(StickerManager.imageStickers.size()));
        StickerManager.imageStickers.add(new ImageSticker(activeSticker, StickerManager.imageStickers.size()));

        StickerManager.imageStickers.size();

        BitmapDrawable drawableDisplay = new BitmapDrawable(getResources(), displayBitmap);
        activeSticker.setDrawable(drawableDisplay);
        activeSticker.showPushView();

        // The loop stops before the new sticker, the last, so only it keeps its controls shown.
        for (int i = 0; i < StickerManager.imageStickers.size() - 1; i++) {
            ((ImageSticker) StickerManager.imageStickers.get(i)).view.hidePushView();
        }
    }

    /**
     * Returns all four tab icons and labels to black and hides both the sticker panel and the
     * background list; onBackPressed calls it when closing a panel.
     */
    public final void resetTextColors() {
        galleryImage.setColorFilter(Color.BLACK);
        backgroundImage.setColorFilter(Color.BLACK);
        textImage.setColorFilter(Color.BLACK);
        stickerImage.setColorFilter(Color.BLACK);

        galleryLabel.setTextColor(Color.BLACK);
        backgroundLabel.setTextColor(Color.BLACK);
        textLabel.setTextColor(Color.BLACK);
        stickerLabel.setTextColor(Color.BLACK);

        stickerLayout.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
    }

    /**
     * Copies the file in 1024-byte chunks and replaces any existing target. Try-with-resources
     * closes both streams even when a read or write throws, and the IOException goes to the
     * caller.
     */
    public final void copyFile(File sourceFile, File targetFile) throws IOException {
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) out.write(buffer, 0, length);
        }
    }

    /**
     * Adds one category per entry in the sticker directory, each with thumb.png as its thumbnail.
     * When the directory is missing (its extraction failed), listFiles returns null and there is
     * no category.
     */
    public final void loadStickerCategories() {
        stickerCategories.clear();
        File[] files = new File(StoragePaths.getStickerPath(this)).listFiles();
        for (File file : files != null ? files : new File[0]) {
            StickerCategoryModel stickerCategoryModel = new StickerCategoryModel(file.getAbsolutePath() + "/thumb.png", false);
            stickerCategories.add(stickerCategoryModel);

            file.getAbsolutePath();

        }

    }

    /**
     * Records the folder name in selectedFolder and refills selectedImagePaths with every file in
     * it except those whose path contains "thumb". The test is on the whole absolute path, not
     * only the file name. A missing folder leaves the list empty, and listFiles gives no set
     * order.
     */
    public final void loadStickerFolder(String folderName) {
        selectedFolder = folderName;

        selectedImagePaths.clear();

    File folder = new File(StoragePaths.getStickerPath(this) + "/" + selectedFolder);
    if(folder.isDirectory()){
        for(File file : folder.listFiles()){
           if(!file.getAbsolutePath().contains("thumb")) selectedImagePaths.add(file.getAbsolutePath());
        }

    }
    }

    /**
     * With skip false, renders the current end frame into the SelectedImage folder; with skip
     * true, no frame is written. In both cases the selected photos are copied there under numbered
     * names, selectedImages is rebuilt from the folder and the start-title and arrange screens are
     * finished.
     */
    public final void saveSelectedImages(boolean skip) {

        String.valueOf(MyApplication.getSelectedImagePaths(this).size());

        // Records whether this call writes an end frame.
        MyApplication.isEndTitleAdded = !skip;

        // ===== Stop any active sticker =====
        if (otherSticker != null) otherSticker.hidePushView();
        // Hiding the sticker controls first keeps their handles out of the captured bitmap.
        if (activeSticker != null) activeSticker.hidePushView();

        // ===== Capture the final image (bitmap) to store =====
        if (!skip) {
            View endLayout = findViewById(R.id.relContainer);

            // setLayoutParams only requests a new layout; the bitmap below uses the size from the
            // container's last measure pass.
            endLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            ));

            Bitmap endTitleBitmap = Bitmap.createBitmap(
                    endLayout.getMeasuredWidth(),
                    endLayout.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(endTitleBitmap);
            endLayout.draw(canvas);

            int targetWidth = MyApplication.outputWidth;
            int targetHeight = MyApplication.outputHeight;

            Bitmap baseBitmap = endTitleBitmap;
            int bitmapWidth = baseBitmap.getWidth();
            int bitmapHeight = baseBitmap.getHeight();

            float scaleX = targetWidth / (float) bitmapWidth;
            float scaleY = targetHeight / (float) bitmapHeight;
            // Math.max gives a center crop: the drawn image fills the whole target and the
            // overflow is cut evenly. For example, a 1080x1080 capture into 1920x1080 gives scaleX
            // 1.78 and scaleY 1.0, so the scale is 1.78 and the drawn size is 1920x1920. Then left
            // is 0 and top is -420, so 420 px are cut from the top and from the bottom.
            float finalScale = Math.max(scaleX, scaleY);

            float scaledWidth = finalScale * bitmapWidth;
            float scaledHeight = finalScale * bitmapHeight;
            float left = (targetWidth - scaledWidth) / 2;
            float top = (targetHeight - scaledHeight) / 2;

            RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
            Bitmap resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, baseBitmap.getConfig());
            Canvas resultCanvas = new Canvas(resultBitmap);
            resultCanvas.drawBitmap(baseBitmap, null, targetRect, null);

            // The copied photos go to this same folder below, so the end frame joins them in one
            // numbered sequence.
            File folder = new File(AppStorage.baseDir, "SelectedImage");
            File imageFile;
            // The end frame takes the index after the last copied image. With 5 selected images,
            // the copies are img01..img05 and the end frame is img06 when a start title is
            // present. Otherwise they are img00..img04 and img05. Names have Latin digits in every
            // language, as the start title's img00.jpg has.
            if (isStartTitleAdded) {
                String filename = String.format(Locale.ENGLISH, "img%02d.jpg", MyApplication.getSelectedImagePaths(this).size() + 1);
                imageFile = new File(folder, filename);
            } else {
                String filename = String.format(Locale.ENGLISH, "img%02d.jpg", MyApplication.getSelectedImagePaths(this).size());
                imageFile = new File(folder, filename);
            }

            String outputPath = imageFile.getAbsolutePath();
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                // The data is PNG despite the .jpg name. PNG ignores the quality argument. A
                // failure to open or write the file is only logged.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // ===== Clean up old images in MyApplication =====
        for (int i = MyApplication.instance.selectedImages.size() - 1; i >= 0; i--) {
            if (i <= MyApplication.instance.selectedImages.size()) {
                ImageData imgData = MyApplication.instance.selectedImages.remove(i);
                imgData.imageCount--;
            }
        }

        // ===== Create folder for copied/final images =====
        File squareTitleFolder = new File(AppStorage.baseDir, "SelectedImage");

        ArrayList<String> imagePaths = new ArrayList<>();
        ArrayList<String> listImages = new ArrayList<>();

        listImages = MyApplication.getSelectedImagePaths(this);


        // Copies each selected photo to imgNN.jpg, starting at img01 when a start title exists and
        // at img00 otherwise, so the names run up to the end frame's index. A failed copy is only
        // logged, and its path is still added to imagePaths.
        for (int i = 0; i < listImages.size(); i++) {
            String path = listImages.get(i);
            File imageFile = new File(path);

            File newImageFile;

            if (isStartTitleAdded) {
                String filename = String.format(Locale.ENGLISH, "img%02d.jpg", i+1);
                newImageFile = new File(squareTitleFolder, filename);
            } else {
                String filename = String.format(Locale.ENGLISH, "img%02d.jpg", i);
                newImageFile = new File(squareTitleFolder, filename);
            }

            newImageFile.getAbsolutePath();


            imagePaths.add(newImageFile.getAbsolutePath());

            try {
                copyFile(imageFile, newImageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // ===== Load the copied images into MyApplication =====
        File[] copiedFiles = squareTitleFolder.listFiles();
        // The paths come from the file count, not from the listed names: n files in the folder
        // register img00 to img(n-1). With a start title, five photos and an end frame, seven
        // files give img00 to img06. Any other file in the folder adds to the count.
        for (int i = 0; i < copiedFiles.length; i++) {
            ImageData imgData = new ImageData();
            String filename = String.format(Locale.ENGLISH, "img%02d.jpg", i);
            File imageFile = new File(squareTitleFolder, filename);
            imgData.setImagePath(imageFile.getAbsolutePath());

            MyApplication.instance.selectedImages.add(imgData);
            imgData.imageCount++;
        }

        // ===== Save the new list =====
        MyApplication.instance.refreshImages(this, new EndTitleCallback(this, 2));

        // ===== Finish previous activities =====
        if (AddStartTitleActivity.instance != null) {
            AddStartTitleActivity.instance.finish();
        }
        if (ArrangeActivity.instance != null) {
            ArrangeActivity.instance.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_title);
        instance = this;

        this.previewImage = findViewById(R.id.imgTitle);

         // Defaults to false when the launching intent carries no such extra.
         isStartTitleAdded = getIntent().getBooleanExtra("isStartTitleAdded", false);

        findViewById(R.id.imgBack).setOnClickListener(new EndTitleClickListener(this, 0));

        TextView title = findViewById(R.id.txtTitle);
        title.setText(getString(R.string.select_end_screen));

        String.valueOf(MyApplication.getSelectedImagePaths(this).size());


        findViewById(R.id.llSkip).setOnClickListener(new EndTitleClickListener(this, 1));

        findViewById(R.id.llNext).setOnClickListener(new EndTitleClickListener(this, 2));


        ArrayList<Bitmap> endSquareImages = new ArrayList<>();


        // Any orientation other than "square" loads the endPotrait asset folder. A failure to list
        // or open an asset is only logged and stops loading at that file.
        if (MyApplication.getOrientation(this).equals("square")) {
            String endSquareFolder = "endSquare";

            try {
                for (String fileName : getAssets().list(endSquareFolder)) {
                    try (InputStream stream = getAssets().open(endSquareFolder + File.separator + fileName)) {
                        endSquareImages.add(BitmapFactory.decodeStream(stream));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String endPortraitFolder = "endPotrait";

            try {
                for (String fileName : getAssets().list(endPortraitFolder)) {
                    try (InputStream stream = getAssets().open(endPortraitFolder + File.separator + fileName)) {
                        endSquareImages.add(BitmapFactory.decodeStream(stream));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The chosen asset folder must yield at least one image, because the first one becomes the
        // initial preview.
        previewImage.setImageBitmap(endSquareImages.get(0));


        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, endSquareImages);
        this.backgroundList = findViewById(R.id.rvBackground);
        // A horizontal grid with one span lays the backgrounds out in a single scrolling row.
        backgroundList.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        backgroundList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        backgroundList.setAdapter(backgroundAdapter);

        this.galleryImage = findViewById(R.id.imgGallery);
        this.backgroundImage = findViewById(R.id.imgBackground);
        this.textImage = findViewById(R.id.imgText);
        this.stickerImage = findViewById(R.id.imgSticker);
        this.galleryLabel = findViewById(R.id.txtGallery);
        this.backgroundLabel = findViewById(R.id.txtBg);
        this.textLabel = findViewById(R.id.txtText);
        this.stickerLabel = findViewById(R.id.txtSticker);


        LinearLayout galleryTab = findViewById(R.id.llGallery);
        LinearLayout textTab = findViewById(R.id.llText);
        LinearLayout stickerTab = findViewById(R.id.llSticker);
        LinearLayout backgroundTab = findViewById(R.id.llBg);

        stickerLayout = findViewById(R.id.stickerLayout);
        stickerLayout.setVisibility(View.GONE);


        // The sticker1 archive is unpacked only when its folder is missing, so later launches
        // reuse the extracted files. A failed unzip is only logged.
        File stickerDir1 = new File(StoragePaths.getStickerPath(this) + "/sticker1");

        if (!stickerDir1.exists()) {
            try {
                String destinationPath1 = StoragePaths.getStickerPath(this);
                destinationPath1 = destinationPath1 + "/" + "sticker1";

                InputStream input = getAssets().open("sticker1.zip");
                FileUtils2.unzip(input, destinationPath1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Categories are read after the extraction, so the sticker1 folder is present on the first
        // launch.
        loadStickerCategories();


        loadStickerFolder("sticker1");
        selectedCategoryIndex = 0;

        int selectedPosition = 0;

        // The guard avoids an IndexOutOfBoundsException when no category folder exists.
        if (!stickerCategories.isEmpty()) {
            ((StickerCategoryModel) stickerCategories.get(selectedPosition)).setSelected(true);
        }
        RelativeLayout moreStickerDownloader = findViewById(R.id.stickerMore);

        RecyclerView stickerCategoryRecyclerView = findViewById(R.id.rvcat_strickers);
        stickerCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerCategoryAdapter = new StickerCategoryAdapter(this);
        stickerCategoryRecyclerView.setAdapter(stickerCategoryAdapter);


        // The background tab starts highlighted in the accent colour, while the sticker panel
        // starts hidden.
        backgroundLabel.setTextColor(Color.parseColor("#FF3158"));
        backgroundImage.setColorFilter(Color.parseColor("#FF3158"));

        // Each listener gets this activity and an index unique to its control: 0 back, 1 skip, 2
        // next, 3 more stickers, and 4 to 7 the gallery, background, text and sticker tabs.
        moreStickerDownloader.setOnClickListener(new EndTitleClickListener(this, 3));

        galleryTab.setOnClickListener(new EndTitleClickListener(this, 4));

        backgroundTab.setOnClickListener(new EndTitleClickListener(this, 5));

        textTab.setOnClickListener(new EndTitleClickListener(this, 6));

        stickerTab.setOnClickListener(new EndTitleClickListener(this, 7));

    }

    /**
     * Back first closes whichever panel is open, checking the sticker panel before the background
     * list. It leaves the screen only when neither panel is visible.
     */
    @Override
    public final void onBackPressed() {

        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
            resetTextColors();
        } else if (backgroundList.getVisibility() == View.VISIBLE) {
            backgroundList.setVisibility(View.GONE);
            resetTextColors();
        } else {

            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

    }


}

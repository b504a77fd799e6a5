/*
 * Shows a photo under a frame, or a greeting card alone, and lets the user move, crop, recolour
 * and decorate it before saving the composed picture. onCreate wires the tool bar and its four
 * panels. onToolSelected either opens another screen (frame list, uCrop, text dialog), whose
 * results come back through the two launchers or a listener, or shows one panel. showPhoto
 * re-renders the photo from photoPath and rotation whenever the editor view changes size, and a
 * crop replaces both. Filter and brightness are kept apart and combined into one colour filter on
 * each change. Saving draws the whole PhotoEditorView into a bitmap on the UI thread, writes it on
 * a worker thread, then returns to the UI thread for an ad and the share screen.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext.TextEditorDialogFragment;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.draw.BrushColorListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.draw.ColorAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.sticker.adapter.RecyclerTabLayout;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.sticker.adapter.TopTabEditAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.filters.FilterListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor.PhotoEditorView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.photoeditor.PhotoTouchListener;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.tools.EditingToolsAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.tools.ToolType;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ui.BaseActivity;
import ui.CreationPageFragment;
import ui.TitleClickListener;

/**
 * The photo editor: the picked photo ("SELECTED_PHOTOS", turned by "rotateImage") under its frame
 * ("path"), or a greeting card ("path1"), with the tool bar below. One finger moves the photo, two
 * zoom and turn it; stickers and texts are dragged where they are wanted. Save draws the picture
 * into a PNG in the app's folder on the shared storage and opens SaveAndShareActivity.
 */
public class EditImageActivity extends BaseActivity implements EditingToolsAdapter.OnItemSelected,
        FilterListener, BrushColorListener, SeekBar.OnSeekBarChangeListener {
    /** The sticker pages, in the order of TopTabEditAdapter's icons: assets/editor_sticker/<name>/. */
    static final String[] STICKERS = {"cat", "cheek", "diadem", "eye", "giddy", "glasses", "tie", "heard",
            "emoij", "text", "other", "muscle", "tatoo"};

    /** FrameActivity type 3 gives back the chosen frame in "path". */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFrameChosen);
    /**
     * uCrop gives back the cropped file's Uri under its OutputUri key, which onCropped reads.
     */
    ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCropped);
    public PhotoEditorView photoEditorView;
    public ImageView photo;
    public ImageView frame;
    public View overlay;
    /**
     * The four tool panels, indexed as onToolSelected picks them: 0 filters, 1 brightness bar, 2
     * overlay colours, 3 stickers. After a panel tool is chosen, only that one is visible.
     */
    public View[] panels;
    /**
     * The file shown as the photo: first the picked one, then each crop's output.
     */
    private String photoPath;
    /**
     * Degrees the photo is turned by in showPhoto; set to 0 after a crop.
     */
    private int rotation;
    /**
     * The last chosen filter alone, kept apart from brightness so either can change without
     * undoing the other.
     */
    private ColorMatrix filter = new ColorMatrix();
    /**
     * Multiplier on red, green and blue; 1 leaves the colours as they are.
     */
    private float brightness = 1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_image);
        this.photoPath = getIntent().getStringExtra("SELECTED_PHOTOS");
        this.rotation = getIntent().getIntExtra("rotateImage", 0);
        this.photoEditorView = findViewById(R.id.photoEditorView);
        this.photo = findViewById(R.id.imgPhoto);
        this.overlay = findViewById(R.id.viewOverlay);
        this.frame = findViewById(R.id.imgFrame);
        // With no "path" extra the frame view is left as it is, and the ratio stays at its default
        // unless a card sets it below.
        setFrame(getIntent().getStringExtra("path"));
        // A greeting card is the picture itself: it keeps its shape and place.
        String card = getIntent().getStringExtra("path1");
        // Only a plain photo gets the move, zoom and turn listener. A card instead gives the
        // editor its own shape.
        if (card == null) {
            this.photo.setOnTouchListener(new PhotoTouchListener(this, this.photo));
        } else {
            this.photoEditorView.ratio = ratio(card);
        }
        this.photoEditorView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // showPhoto renders at the view's current size, so it is redone only when the size
            // changes, as on the first layout or after a new frame's ratio. Layout passes that
            // keep the size are ignored.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                showPhoto();
            }
        });

        RecyclerView tools = findViewById(R.id.rvTools);
        tools.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tools.setAdapter(new EditingToolsAdapter(this));
        LinearLayout filters = findViewById(R.id.llFilter);
        for (int i = 0; i < filters.getChildCount(); i++) {
            // Each filter button's tag is its filter name, passed on to onFilterSelected.
            filters.getChildAt(i).setOnClickListener(v -> onFilterSelected((String) v.getTag()));
        }
        SeekBar adjust = findViewById(R.id.sbAdjust);
        adjust.setOnSeekBarChangeListener(this);
        RecyclerView colors = findViewById(R.id.rvColor);
        colors.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colors.setAdapter(new ColorAdapter(this, this));
        ViewPager pager = findViewById(R.id.vpSticker);
        pager.setAdapter(new StickerPagerAdapter());
        ((RecyclerTabLayout) findViewById(R.id.rtlSticker)).setUpWithAdapter(new TopTabEditAdapter(pager, this));
        // The order must match the index onToolSelected computes.
        this.panels = new View[]{filters, adjust, colors, findViewById(R.id.llSticker)};

        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        findViewById(R.id.txtSave).setOnClickListener(v -> save());
    }

    /** Height over width of the image file. */
    static float ratio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves outWidth at 0 or below and the ratio falls back to 1. Example:
        // 1080 × 1620 gives 1620 / 1080 = 1.5.
        return options.outWidth > 0 ? options.outHeight / (float) options.outWidth : 1;
    }

    /** The frame over the photo; the picture takes its shape. */
    void setFrame(String path) {
        // A null path, from no extra or an empty result, keeps the current frame and shape.
        if (path != null) {
            this.frame.setImageBitmap(BitmapFactory.decodeFile(path));
            this.photoEditorView.ratio = ratio(path);
            // The new ratio takes effect at the next measure; the size change then re-renders the
            // photo through the layout listener.
            this.photoEditorView.requestLayout();
        }
    }

    /**
     * The photo, turned as asked, covers the picture and is centred in it, at the view's own
     * pixels: PhotoTouchListener moves it from there.
     */
    void showPhoto() {
        Bitmap source = BitmapFactory.decodeFile(this.photoPath);
        int width = this.photoEditorView.getWidth();
        int height = this.photoEditorView.getHeight();
        // Before the first layout the view is 0 × 0, and an unreadable file decodes to null; in
        // either case nothing is drawn yet.
        if (source == null || width == 0 || height == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // Turning about the source's centre and then mapping its rectangle gives the turned
        // bounds: a 400 × 300 photo turned 90 degrees spans 300 × 400.
        matrix.setRotate(this.rotation, source.getWidth() / 2f, source.getHeight() / 2f);
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        matrix.mapRect(bounds);
        // The larger ratio makes the photo cover the view and cuts off the overflow. In a 600 ×
        // 600 view, that 300 × 400 shape gives max(2, 1.5) = 2, so the photo is 600 × 800 and
        // sticks out 100 pixels at the top and at the bottom.
        float scale = Math.max(width / bounds.width(), height / bounds.height());
        // Post steps run in order: move the turned centre to the origin, scale about it, then move
        // it to the view's centre.
        matrix.postTranslate(-bounds.centerX(), -bounds.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f, height / 2f);
        // The bitmap is exactly view-sized, so PhotoTouchListener starts from the photo already
        // framed.
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(shown).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        this.photo.setImageBitmap(shown);
    }

    void onFrameChosen(ActivityResult result) {
        // A cancelled or empty result keeps the current frame.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            setFrame(result.getData().getStringExtra("path"));
        }
    }

    void onCropped(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri cropped = result.getData().getParcelableExtra("com.yalantis.ucrop.OutputUri");
            // Later crops start from this cropped file, and it is drawn unturned.
            this.photoPath = cropped.getPath();
            this.rotation = 0;
            showPhoto();
        }
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        if (toolType == ToolType.FRAME) {
            // The editor view is passed only as the click's view; onClick does not use it.
            new FrameToolClickListener(this).onClick(this.photoEditorView);
        } else if (toolType == ToolType.CROP) {
            Intent intent = new Intent(this, UCropActivity.class);
            // uCrop reads the current photo file and writes to a new cache file named by the
            // current time, so earlier crops are not overwritten.
            intent.putExtra("com.yalantis.ucrop.InputUri", Uri.fromFile(new File(this.photoPath)));
            intent.putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png")));
            this.cropLauncher.launch(intent);
        } else if (toolType == ToolType.TEXT) {
            // The text becomes an image file through TitleClickListener.textImage and is then
            // added like a sticker.
            TextEditorDialogFragment.show(this).setOnTextEditorListener((text, color) ->
                    addSticker(Drawable.createFromPath(TitleClickListener.textImage(this, text, color))));
        } else {
            // Every other tool falls to 3, the sticker panel. For example, ADJUST gives 1, which
            // shows the brightness bar and hides the other three.
            int shown = toolType == ToolType.FILTER ? 0 : toolType == ToolType.ADJUST ? 1 : toolType == ToolType.OVERLAY ? 2 : 3;
            for (int i = 0; i < this.panels.length; i++) {
                this.panels[i].setVisibility(i == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** The Frame tool: closes an open frame list and lets the user choose another frame. */
    static class FrameToolClickListener implements View.OnClickListener {
        final EditImageActivity activity;

        /**
         * FrameActivity with type 3 returns its pick through resultLauncher, which calls
         * onFrameChosen.
         */
        private void openFramePicker() {
            Intent intent = new Intent(activity, FrameActivity.class);
            intent.putExtra("type", 3);
            activity.resultLauncher.launch(intent);
        }

        public FrameToolClickListener(EditImageActivity editImageActivity) {
            this.activity = editImageActivity;
        }

        @Override
        public void onClick(View view) {
            // Closes a frame list still open from before, so only the new one is left.
            if (FrameActivity.context != null) {
                FrameActivity.context.finish();
            }
            // The picker opens from the ad call's completion callback.
            MyApplication.adManager.showInterstitial(activity, () -> openFramePicker());
        }
    }

    /** A sticker or text, in the middle of the picture at first; a finger drags, turns and sizes it. */
    void addSticker(Drawable drawable) {
        ClgSingleFingerView sticker = new ClgSingleFingerView(this, null);
        sticker.setDrawable(drawable);
        // MATCH_PARENT lets the sticker view take the whole picture area. Added last, it is drawn
        // above the photo, overlay, frame and earlier stickers.
        this.photoEditorView.addView(sticker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onFilterSelected(String name) {
        // Starts afresh each time, so filters never stack.
        this.filter = new ColorMatrix();
        if (!"None".equals(name)) {
            // Every name except "None" begins as greyscale; names other than "Sepia" add nothing
            // more.
            this.filter.setSaturation(0);
        }
        if ("Sepia".equals(name)) {
            // Adds offsets after greyscale: a grey of 100 becomes red 140, green 120, blue 80.
            this.filter.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 20, 0, 0, 1, 0, -20, 0, 0, 0, 1, 0}));
        }
        applyColors();
    }

    /** The filter, then the brightness (Adjust), on the photo. */
    void applyColors() {
        // A copy, so the postConcat below leaves the stored filter untouched.
        ColorMatrix matrix = new ColorMatrix(this.filter);
        ColorMatrix bright = new ColorMatrix();
        // Alpha stays 1, so brightness never makes the photo see-through. Only the photo gets this
        // filter; the overlay, frame and stickers keep their colours.
        bright.setScale(this.brightness, this.brightness, this.brightness, 1);
        matrix.postConcat(bright);
        this.photo.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 100 gives 1, and 50 halves each channel; the seek bar's range sets how bright
        // the photo can go.
        this.brightness = progress / 100f;
        applyColors();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Overlay: the colour lies half seen over the photo, under the frame; the clear one takes it off. */
    @Override
    public void onColorChanged(String colorCode) {
        int color = Color.parseColor(colorCode);
        // The clear colour has alpha 0 and removes the overlay. Any other colour keeps its RGB at
        // half alpha, so "#E53935" becomes 0x80E53935.
        this.overlay.setBackgroundColor(Color.alpha(color) == 0 ? Color.TRANSPARENT : (color & 0xFFFFFF) | 0x80000000);
    }

    /** Draws the picture, without the stickers' handles, and writes it off the UI thread. */
    void save() {
        // The handles are hidden first so they are not drawn into the saved picture.
        for (int i = 0; i < this.photoEditorView.getChildCount(); i++) {
            if (this.photoEditorView.getChildAt(i) instanceof ClgSingleFingerView) {
                ((ClgSingleFingerView) this.photoEditorView.getChildAt(i)).hidePushView();
            }
        }
        // Same size as the view on screen, so the PNG's pixels match what the user sees.
        Bitmap bitmap = Bitmap.createBitmap(this.photoEditorView.getWidth(), this.photoEditorView.getHeight(), Bitmap.Config.ARGB_8888);
        this.photoEditorView.draw(new Canvas(bitmap));
        // Only the PNG encoding and the write leave the UI thread; the view drawing above stays on
        // it.
        new Thread(new SaveBitmapAsFile(bitmap)).start();
    }

    /** Writes the picture as a PNG to the app's folder (My creations), then goes on to share it. */
    public class SaveBitmapAsFile implements Runnable {
        public final EditImageActivity editImageActivity = EditImageActivity.this;
        private final Bitmap bitmap;

        public SaveBitmapAsFile(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            File folder = CreationPageFragment.getOutputFolders(this.editImageActivity)[1];
            // Creates the folder on the first save and does nothing if it already exists.
            folder.mkdirs();
            // Named by the current time in milliseconds, so each save gets a new file.
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed write the share screen is not opened and the editor stays open.
                return;
            }
            // The ad and the screen changes run back on the UI thread.
            this.editImageActivity.runOnUiThread(new OpenSaveAndShare(this, file.getAbsolutePath()));
        }
    }

    /** Once the picture is written: opens its share screen and closes the picker, the frame list and the editor. */
    static class OpenSaveAndShare implements Runnable {
        final String path;
        final EditImageActivity.SaveBitmapAsFile saveBitmapAsFile;

        public OpenSaveAndShare(EditImageActivity.SaveBitmapAsFile saveBitmapAsFile, String str) {
            this.saveBitmapAsFile = saveBitmapAsFile;
            this.path = str;
        }

        @Override
        public void run() {
            // The share screen opens from the ad call's completion callback.
            MyApplication.adManager.showInterstitial(this.saveBitmapAsFile.editImageActivity, () -> launchSaveAndShare(this.path));
        }

        private void launchSaveAndShare(String path) {
            Intent intent = new Intent(this.saveBitmapAsFile.editImageActivity, SaveAndShareActivity.class);
            intent.putExtra("path", path);
            this.saveBitmapAsFile.editImageActivity.startActivity(intent);
            // The gallery picker and the frame list are closed as well, so leaving the share
            // screen does not return into them.
            if (GalleryActivity.instance != null) {
                GalleryActivity.instance.finish();
            }
            if (FrameActivity.context != null) {
                FrameActivity.context.finish();
            }
            this.saveBitmapAsFile.editImageActivity.finish();
        }
    }

    /** The sticker pages: each shows its category's stickers; a tap adds one to the picture. */
    class StickerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return STICKERS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is itself the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(EditImageActivity.this);
            try {
                // Each file in the category's asset folder becomes one sticker button, in the
                // order list gives them.
                for (String name : getAssets().list("editor_sticker/" + STICKERS[position])) {
                    String path = "editor_sticker/" + STICKERS[position] + "/" + name;
                    ImageView sticker = new ImageView(EditImageActivity.this);
                    sticker.setImageDrawable(Drawable.createFromStream(getAssets().open(path), null));
                    // A new drawable from the thumbnail's shared state, so the added sticker can
                    // be sized without changing the thumbnail.
                    sticker.setOnClickListener(v -> addSticker(((ImageView) v).getDrawable().getConstantState().newDrawable()));
                    // Fixed width per sticker, full height of the page.
                    page.addView(sticker, new LinearLayout.LayoutParams(page.getResources().getDimensionPixelSize(R.dimen.sticker_size), ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } catch (IOException e) {
                // A folder that can't be listed, or a file that can't be opened, leaves the page
                // with only the stickers added so far.
                e.printStackTrace();
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

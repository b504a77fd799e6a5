/*
 * Drives the slideshow preview and export screen. It decodes the chosen images and lays each one
 * whole over a blurred, cover-cropped copy of itself. renderTransitions then writes transition
 * frames for each neighbouring pair into numbered JPEG folders under TEMP_DIR. Playback steps
 * through those frames on a Handler timer, together with a MediaPlayer track and a theme overlay
 * task; export writes an FFmpeg concat list and command. renderTransitions posts its UI work
 * through runOnUiThread and shares renderedFrames and the volatile renderCancelled and
 * restartRequested flags with the UI thread. Setting changes first call stopRenderTask, then
 * either start a new render or resume through refreshPlayback.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.MusicData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Ratio;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ThemeSelectModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.features.addtext.TextEditorDialogFragment;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.sectorprogressview.ColorfulRingProgressView;

import components.AddTextListener;
import ui.BaseActivity;
import ui.CancelListener;
import components.ConcatFileRunnable;
import components.DialogYesListener;
import components.ExportRunnable;
import components.FilterClickListener;
import components.FilterClickListener2;
import components.FrameAdapter;
import components.LoadStickersThread;
import components.MusicPreparedListener;
import components.PreviewAdapter;
import components.PreviewCallback;
import components.PreviewClickListener;
import components.PreviewRunnable;
import components.ProgressUpdateRunnable;
import components.RatioClickListener;
import components.RenderUiRunnable;
import components.SeekBarListener;

import adapters.PreviewListener;
import adapters.StickerPicker;
import adapters.ThemeAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import storage.AppStorage;
import frame.FrameImageLoader;
import frame.FrameRenderTask;

import animation.ViewAnimator;
import filter.FilterRenderer;
import callback.NavigationCallback;
import sorting.ThemeZipComparator;
import storage.FileUtils2;
import storage.StoragePaths;
import transition.ScaleHelper;
import transition.TransitionEffect;
import data.StickerCacheHelper;
import util.PathBuilder;

public class PreviewActivity2 extends BaseActivity implements View.OnClickListener, PreviewListener {
    /**
     * Static view for the chosen border. onCreate binds it and onEffectSelected replaces its
     * bitmap, so it always points at the view of the instance created last.
     */
    public static ImageView images;
    /**
     * Sticker subfolder last opened by loadStickerFolder. Being static, it outlives this instance
     * and any class can read it.
     */
    public static String selectedStickerFolder;
    public static final File BASE_DIR = AppStorage.baseDir;
    /**
     * BASE_DIR plus the temp_folder string. Every rendered frame folder, the cn1.txt concat list
     * and the export snapshot are written beneath it, and onCreate deletes it recursively.
     */
    public static final File TEMP_DIR;
    /**
     * Theme folder name. addFrameOverlay strips its spaces when it builds the path. The static
     * block sets Theme5, which onCreate unzips from assets when it is absent.
     */
    public static String selectedTheme;
    public RecyclerView styleRecycler;
    public LinearLayout addImageButton;
    public RecyclerView frameRecycler;
    public LinearLayout formatButton;
    public RecyclerView borderRecycler;
    public LinearLayout frameButton;
    public ImageView portraitButton;
    public LinearLayout effectButton;
    public ImageView squareButton;
    public LinearLayout editButton;
    public ImageView landscapeButton;
    public LinearLayout durationButton;
    public TextView verticalText;
    public LinearLayout addTextButton;
    public LinearLayout addStickersButton;
    public RecyclerView stickerCategoryRecycler;
    /**
     * Index of the last rendered frame. showNextFrame sets it to renderedFrames.size() - 1 on
     * every tick, and refreshPlayback rewinds currentFrame to 0 once currentFrame passes it.
     */
    public int lastFrameIndex;
    public RecyclerView stickerRecycler;
    /**
     * Holds the music player, whatever its name says. loadMusic replaces it, refreshPlayback
     * starts it, stopRenderTask pauses it and onDestroy releases it.
     */
    public MediaPlayer videoView;
    /**
     * The Runnable that showNextFrame last posted to frameHandler. stopRenderTask removes this
     * exact instance, and that is what halts the frame chain.
     */
    public PreviewRunnable frameRunnable;
    public StickerPicker stickerPicker;
    /**
     * Set false when renderTransitions begins and true when it ends, whether the loop finished,
     * was cancelled or was asked to restart.
     */
    public boolean renderFinished;
    public Dialog progressDialog;
    public LinearLayout stickerLayout;
    /**
     * Stops a running render at its next check. It must be false again before a new render starts.
     * Volatile, as the render thread reads it.
     */
    public volatile boolean renderCancelled;
    public Dialog waitDialog;
    public ImageView previewImage;
    public PreviewAdapter stickerCategoryAdapter;
    public ImageView playPauseButton;
    /**
     * Theme overlay animator that addFrameOverlay builds over overlayImage. refreshPlayback starts
     * it and stopRenderTask stops it; it stays null until a theme folder with entries has been
     * found.
     */
    public FrameRenderTask frameRenderTask;
    public TextView addImageText;
    public RelativeLayout bitmapLayout;
    public ImageView overlayImage;
    public TextView durationText;
    public SeekBar seekBar;
    public PreviewRunnable pendingRunnable;
    public TextView statusText;
    public TextView squareText;
    public TextView progressText;
    public TextView widescreenText;
    public TextView processingText;
    public ImageView durationIcon;
    public FrameAdapter frameAdapterTwo;
    public ColorfulRingProgressView ringProgress;
    public ImageView addTextIcon;
    /**
     * Raised by the export button and cleared in onCreate. When it is true at the end of a render
     * that was not asked to restart, renderTransitions writes the concat list and hands it to
     * ConcatFileRunnable.
     */
    public boolean exporting;
    public ImageView addStickerIcon;
    public ImageView filter0View;
    public TextView duration1Text;
    public TextView durationLabel;
    public ImageView filter1View;
    public TextView duration2Text;
    public TextView addTextLabel;
    public ImageView filter2View;
    public TextView duration3Text;
    public TextView addStickerLabel;
    public ImageView filter4View;
    public TextView duration4Text;
    public LinearLayout locationLayout;
    public ImageView filter5View;
    public TextView duration5Text;
    public RecyclerView ratioRecycler;
    public ImageView filter7View;
    public TextView duration6Text;
    public ThemeAdapter themeAdapter;
    public ImageView filter8View;
    public TextView duration7Text;
    public FrameAdapter borderAdapter;
    public ImageView filter9View;
    public ImageView filter10View;
    public LinearLayout processLayout;
    public ImageView filter15View;
    public ImageView styleIcon;
    public ImageView filter17View;
    public ImageView effectIcon;
    public LayoutInflater inflater;
    public ArrayList ratios;
    public ImageView addMusicIcon;
    public RelativeLayout filterViewLayout;
    public ImageView addImageIcon;
    public ImageView filterIcon;
    public ImageView formatIcon;
    public ImageView ratioIcon;
    public ImageView frameIcon;
    public TextView filterLabel;
    public ImageView editIcon;
    public TextView ratioLabel;
    public TextView styleLabel;
    public LinearLayout editMoreLayout;
    public TextView effectLabel;
    public RelativeLayout ratioLayout;
    public TextView addMusicLabel;
    public TextView formatLabel;
    public ClgSingleFingerView textStickerView;
    public TextView addImageLabel;
    public ClgSingleFingerView stickerView;
    public TextView frameLabel;
    public FrameLayout containerLayout;
    public TextView editLabel;
    public RelativeLayout moreEffectLayout;
    public LinearLayout styleItemLayout;
    public ImageView backButton;
    public LinearLayout effectItemLayout;
    public TextView exportText;
    public LinearLayout formatItemLayout;
    public RelativeLayout playPauseLayout;
    public LinearLayout frameItemLayout;
    public LinearLayout styleButton;
    public LinearLayout editItemLayout;
    public LinearLayout addMusicButton;
    /**
     * Effect ids drawn at random for each image pair while randomEffect is set and selectedEffect
     * is 0. renderTransitions has a setup case and a drawing case for each of these nineteen ids.
     */
    public final int[] transitionEffects = {27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45};
    public final int[] basicEffects = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26};
    /**
     * Used only for frame playback. The separate handler field below is the one onDestroy clears
     * of pendingRunnable.
     */
    public final Handler frameHandler = new Handler();
    /**
     * When set and selectedEffect is 0, renderTransitions picks a fresh random transition for
     * every pair. restartRendering sets it true for effects 0 and 27 and false for any other.
     */
    public boolean randomEffect = true;
    /**
     * Paths of written frames in render order. The last frame of each transition is added eight
     * extra times, nine entries in all, while renderedFrames holds each frame once.
     */
    public final ArrayList framePaths = new ArrayList<>();
    /**
     * Effect id for the next render. A value of 0, with randomEffect set, means a random pick per
     * pair; any other value is passed through as the effect for every pair.
     */
    public int selectedEffect = 0;
    /**
     * Index into renderedFrames of the frame that showNextFrame draws next. It is incremented
     * after each draw and reset to 0 by showWaitDialog, refreshPlayback and the music button.
     */
    public int currentFrame = 0;
    /**
     * Base unit of the playback delay, 9, set in the constructor; showNextFrame multiplies it by a
     * factor that grows with slideDuration.
     */
    public final int frameDelayUnit;
    /**
     * One entry per written transition frame, in playback order. Playback length and export length
     * are both derived from its size. Synchronized, as the render thread adds to it while the UI
     * thread plays it.
     */
    public final List renderedFrames;
    /**
     * Starts true in the constructor. refreshPlayback sets it and stopRenderTask clears it, and
     * both play/pause views choose between stopping and resuming by it.
     */
    public boolean playing;
    public final Handler handler;
    /**
     * Asks a running render to stop so that it can be started again with the current settings.
     * Volatile, as the render thread reads it.
     */
    public volatile boolean restartRequested;
    /**
     * True once a render has ended without a restart request. While it is true, restartRendering
     * and the orientation buttons start a new render at once through showWaitDialog instead of
     * raising restartRequested.
     */
    public boolean renderComplete;
    public int ratioIndex;
    /**
     * Refers to the same list object as MyApplication.instance.selectedImages, so changes through
     * either are seen by both. onCreate, onPause and onResume assign it again so that a replaced
     * list is picked up.
     */
    public ArrayList imageList;
    public final ArrayList stickerCategories;
    public final ArrayList stickerPaths;
    /**
     * Seconds per slide chosen in the duration panel, 2.5 by default. It sets the playback delay
     * and also the fps used for the shown length and for export.
     */
    public float slideDuration;
    public final ActivityResultLauncher<Intent> editLauncher;
    public final ActivityResultLauncher<Intent> musicLauncher;
    public final ActivityResultLauncher<Intent> themeLauncher;
    public final ActivityResultLauncher<Intent> galleryLauncher;

    static {
        // Runs when the class is first loaded and reads MyApplication.instance, so the application
        // object must exist before any code touches this class or its static fields.
        String string = MyApplication.instance.getString(R.string.temp_folder);
        TEMP_DIR = new File(BASE_DIR, string);
        selectedTheme = "Theme5";
    }

    public static void initPaint() {
        Paint paint = new Paint();
        paint.setTextSize(50.0F);
        paint.setColor(-65536);
    }

    /**
     * Each of the four static instances is checked for null, so any subset of those screens may be
     * open when this is called.
     */
    public static void finishOpenActivities() {
        Activity gallery = GalleryActivity.instance;
        if (gallery != null) {
            gallery.finish();
        }
        Activity arrange = ArrangeActivity.instance;
        if (arrange != null) {
            arrange.finish();
        }
        Activity startTitle = AddStartTitleActivity.instance;
        if (startTitle != null) {
            startTitle.finish();
        }
        Activity endTitle = AddEndTitleActivity.instance;
        if (endTitle != null) {
            endTitle.finish();
        }
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete removes only empty
     * directories. It stops at the first failure and returns false, leaving whatever was not
     * reached. For a plain file it just tries the delete.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // list() returns null when the directory cannot be read; only the final delete of the
            // folder itself is then tried.
            if (children != null) {
                for (String str : children) {
                    if (!deleteRecursive(new File(fileOrDirectory, str))) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * A filled circle centred on the bottom-right corner, using colour -16777216, which is
     * 0xFF000000 as ARGB. Its radius is the diagonal times step / ScaleHelper.totalSteps: at step
     * 0 the bitmap stays transparent, and at step equal to totalSteps the circle reaches the
     * opposite corner and covers everything.
     */
    public static Bitmap frameBitmap(int width, int height, int step) {
        Paint createPaint = PathBuilder.createPaint(-16777216, true);
        createPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawCircle(width, height,
                (float) Math.sqrt(height * height + width * width) / ScaleHelper.totalSteps * step, createPaint);
        initPaint();
        return createBitmap;
    }

    /**
     * Same growth rule as frameBitmap, but the circle is centred on the top-right corner (width,
     * 0) and at full step reaches the bottom-left corner.
     */
    public static Bitmap topFrameBitmap(int width, int height, int step) {
        Paint createPaint = PathBuilder.createPaint(-16777216, true);
        createPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawCircle(width, 0.0f,
                (float) Math.sqrt(height * height + width * width) / ScaleHelper.totalSteps * step, createPaint);
        initPaint();
        return createBitmap;
    }

    /**
     * Draws four rectangles, one in each corner, each width*step/(2*totalSteps) wide and
     * height*step/(2*totalSteps) tall. At step equal to totalSteps each rectangle is a quarter of
     * the bitmap, and together they fill it. Example: 1280x720 with step at half of totalSteps
     * gives 320x180 rectangles.
     */
    public static Bitmap cornerFrameBitmap(int width, int height, int step) {
        Paint createPaint = PathBuilder.createPaint(-16777216, true);
        createPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        float f = width;
        float f1 = step;
        float f2 = ScaleHelper.totalSteps * 2.0f;
        float f3 = f / f2 * f1;
        float f4 = height;
        float f5 = f4 / f2 * f1;
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(f3, 0.0f);
        path.lineTo(f3, f5);
        path.lineTo(0.0f, f5);
        path.lineTo(0.0f, 0.0f);
        path.close();
        path.moveTo(f, 0.0f);
        float f7 = f - f3;
        path.lineTo(f7, 0.0f);
        path.lineTo(f7, f5);
        path.lineTo(f, f5);
        path.lineTo(f, 0.0f);
        path.close();
        path.moveTo(f, f4);
        path.lineTo(f7, f4);
        float f8 = f4 - f5;
        path.lineTo(f7, f8);
        path.lineTo(f, f8);
        path.lineTo(f, f4);
        path.close();
        path.moveTo(0.0f, f4);
        path.lineTo(f3, f4);
        path.lineTo(f3, f8);
        path.lineTo(0.0f, f8);
        path.lineTo(0.0f, 0.0f);
        path.close();
        canvas.drawPath(path, createPaint);
        initPaint();
        return createBitmap;
    }

    /**
     * Four triangles share the centre point, each sweeping along one edge from a corner. The
     * bottom one runs right from (0, height), the right one up from (width, height), the top one
     * left from (width, 0) and the left one down from (0, 0). At full step each covers a quarter
     * and together they fill the bitmap. It does not call initPaint.
     */
    public static Bitmap triangleFrameBitmap(int width, int height, int step) {
        Paint createPaint = PathBuilder.createPaint(-16777216, true);
        createPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        float f = width;
        float f1 = step;
        float f2 = ScaleHelper.totalSteps;
        float f3 = f / f2 * f1;
        float f4 = height;
        float f5 = f4 / f2 * f1;
        Path path = new Path();
        float f7 = f / 2.0f;
        float f8 = f4 / 2.0f;
        path.moveTo(f7, f8);
        path.lineTo(0.0f, f4);
        path.lineTo(f3, f4);
        path.close();
        path.moveTo(f7, f8);
        path.lineTo(f, f4);
        path.lineTo(f, f4 - f5);
        path.close();
        path.moveTo(f7, f8);
        path.lineTo(f, 0.0f);
        path.lineTo(f - f3, 0.0f);
        path.close();
        path.moveTo(f7, f8);
        path.lineTo(0.0f, 0.0f);
        path.lineTo(0.0f, f5);
        path.close();
        canvas.drawPath(path, createPaint);
        return createBitmap;
    }

    /**
     * Two right triangles: one in the top-left corner and one in the bottom-right, each with legs
     * of step/totalSteps of the width and height. At full step each is half the bitmap, split
     * along the bottom-left to top-right diagonal, so together they cover it.
     */
    public static Bitmap bottomLeftBitmap(int width, int height, int step) {
        Paint createPaint = PathBuilder.createPaint(-16777216, true);
        createPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        float f = width;
        float f1 = step;
        float f2 = ScaleHelper.totalSteps;
        float f3 = f / f2 * f1;
        float f4 = height;
        float f5 = f4 / f2 * f1;
        Path path = new Path();
        path.moveTo(0.0f, f5);
        path.lineTo(f3, 0.0f);
        path.lineTo(0.0f, 0.0f);
        path.close();
        path.moveTo(f - f3, f4);
        path.lineTo(f, f4 - f5);
        path.lineTo(f, f4);
        path.close();
        canvas.drawPath(path, createPaint);
        return createBitmap;
    }

    /**
     * Counterpart of bottomLeftBitmap. The triangles sit in the bottom-left and top-right corners
     * and at full step meet along the top-left to bottom-right diagonal.
     */
    public static Bitmap diagonalFrameBitmap(int width, int height, int step) {
        Paint createPaint = PathBuilder.createPaint(-16777216, true);
        createPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        float f = width;
        float f1 = step;
        float f2 = ScaleHelper.totalSteps;
        float f3 = f / f2 * f1;
        float f4 = height;
        float f5 = f4 / f2 * f1;
        Path path = new Path();
        path.moveTo(0.0f, f4 - f5);
        path.lineTo(f3, f4);
        path.lineTo(0.0f, f4);
        path.close();
        path.moveTo(f - f3, 0.0f);
        path.lineTo(f, f5);
        path.lineTo(f, 0.0f);
        path.close();
        canvas.drawPath(path, createPaint);
        return createBitmap;
    }

    /**
     * Cover-crop: scales by the larger of the two ratios so the target is completely filled,
     * centres the result and lets the overflow fall outside the canvas. Example: 2000x1000 into
     * 1280x720 gives ratios 0.64 and 0.72. Scaling by 0.72 gives 1440x720 drawn at left -80,
     * trimming 80 px from each side.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // When the size already matches, the same object is returned. A caller that recycles both
        // its input and the result is then recycling one bitmap.
        if (sourceWidth == newWidth && sourceHeight == newHeight) {
            return source;
        }
        float targetWidth = newWidth;
        float width = sourceWidth;
        float targetHeight = newHeight;
        float height = sourceHeight;
        float scale = Math.max(targetWidth / width, targetHeight / height);
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        float left = (targetWidth - scaledWidth) / 2.0f;
        float top = (targetHeight - scaledHeight) / 2.0f;
        RectF targetRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        new Canvas(dest).drawBitmap(source, (Rect) null, targetRect, (Paint) null);
        return dest;
    }

    // Stack blur (radius 25) of a copy of sharp, with source fitted on top of it.
    public static Bitmap blurOverlay(Bitmap source, Bitmap sharp, int width, int height) {
        // Blurs a mutable copy and leaves sharp untouched; renderTransitions recycles sharp right
        // after this returns.
        Bitmap working = sharp.copy(sharp.getConfig(), true);
        int w = working.getWidth();
        int h = working.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        working.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        // vmin caches the clamped index of the pixel entering the window. Its length, max(w, h),
        // lets one array serve the row pass (indexed by x) and then the column pass (indexed by
        // row).
        int[] vmin = new int[Math.max(w, h)];
        // Division table. The weights 26 - |i| for i from -25 to 25 sum to 676, so dv[sum] = sum /
        // 676 turns a weighted sum into an average. Its size, 173056 = 256 * 676, covers the
        // largest possible sum, 255 * 676 = 172380. Example: a flat channel of 200 gives a sum of
        // 135200, and dv yields 200.
        int[] dv = new int[173056];
        for (int i = 0; i < 173056; i++) {
            dv[i] = i / 676;
        }
        // Ring buffer of the 51 pixels (2 * 25 + 1) inside the current window, one RGB triple
        // each.
        int[][] stack = (int[][]) Array.newInstance(int.class, 51, 3);
        int y = 0;
        int yi = 0;
        int yw = 0;
        // Row pass: blurs each row horizontally into the r, g and b arrays. Alpha plays no part
        // here.
        while (y < h) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // Primes the window for x = 0. Indices left of the row clamp to its first pixel and
            // indices right of it to wm. rsum is the weighted sum, outsum the plain sum of the
            // left half including the centre, and insum the plain sum of the right half.
            for (int i = -25; i <= 25; i++) {
                int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                int[] sir = stack[i + 25];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                int rbs = 26 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = 25;
            // Slides the window one pixel. The weighted sum drops by outsum and the leaving pixel
            // leaves outsum. The entering pixel joins insum and the sum grows by insum. Finally
            // the new centre moves from insum to outsum, so each step costs the same whatever the
            // radius.
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // Slot of the pixel leaving at the left edge, stackpointer - 25 modulo 51; the
                // same slot is refilled with the pixel entering on the right.
                int[] sir = stack[(stackpointer - 25 + 51) % 51];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // vmin depends only on x, so it is filled on the first row and reused for every
                // later row.
                if (y == 0) {
                    vmin[x] = Math.min(x + 25 + 1, wm);
                }
                int p = pix[vmin[x] + yw];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer++;
                stackpointer %= 51;
                sir = stack[stackpointer % 51];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            y++;
            yw += w;
        }
        // Column pass over the row-blurred channels, using the same scheme vertically. yp steps by
        // whole rows and max(0, yp) clamps it at the top edge.
        for (int x = 0; x < w; x++) {
            int yp = -25 * w;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            for (int i = -25; i <= 25; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + 25];
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                int rbs = 26 - Math.abs(i);
                rsum += r[index] * rbs;
                gsum += g[index] * rbs;
                bsum += b[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // yp stops advancing once i reaches hm, which keeps the primed indices inside
                // images shorter than the window.
                if (i < hm) {
                    yp += w;
                }
            }
            int index = x;
            int stackpointer = 25;
            for (int row = 0; row < h; row++) {
                // Keeps each pixel's original alpha byte and replaces its RGB with the blurred
                // averages.
                pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - 25 + 51) % 51];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // Refills vmin with row offsets on the first column, overwriting the row pass's
                // per-x values before any column reads them.
                if (x == 0) {
                    vmin[row] = Math.min(row + 26, hm) * w;
                }
                int p = vmin[row] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer++;
                stackpointer %= 51;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                index += w;
            }
        }
        working.setPixels(pix, 0, w, 0, 0, w, h);
        Canvas canvas = new Canvas(working);
        Paint output = new Paint();
        new Rect(0, 0, width, height);
        // Fits source whole into width x height on a transparent bitmap. It tries a width fit
        // first, and if that would overflow vertically (top < 0) it switches to a height fit and
        // centres horizontally. Example: 1000x2000 into 1280x720 gives width scale 1.28 and top
        // -920, so it uses 0.36 and left 460.
        Bitmap back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        Canvas backCanvas = new Canvas(back);
        float targetWidth = width;
        float scale = targetWidth / sourceWidth;
        float targetHeight = height;
        float heightScale = targetHeight / sourceHeight;
        float top = (targetHeight - sourceHeight * scale) / 2.0f;
        float left;
        if (top < 0.0f) {
            left = (targetWidth - sourceWidth * heightScale) / 2.0f;
            scale = heightScale;
            top = 0.0f;
        } else {
            left = 0.0f;
        }
        Matrix matrix = new Matrix();
        // postTranslate followed by preScale gives a matrix that scales first and then translates,
        // so left and top are measured in target pixels.
        matrix.postTranslate(left * 1.0f, top + 0.0f);
        matrix.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        backCanvas.drawBitmap(source, matrix, paint);
        // The fitted image is drawn over the blurred cover-crop, so the blur shows only in the
        // transparent bars the fit leaves.
        canvas.drawBitmap(back, 0.0f, 0.0f, output);
        output.setColor(-1996488705);
        output.setStrokeWidth(120.0f);
        output.setTextSize(120.0f);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;
        output.setXfermode(new PorterDuffXfermode(mode));
        return working;
    }

    /**
     * Rebuilds stickerCategories from every entry of the sticker root, giving each the thumb.png
     * path that PathBuilder.appendPath builds. File.listFiles has no fixed order, so category
     * order follows the file system.
     */
    public final void loadStickerCategories() {
        ArrayList list = stickerCategories;
        list.clear();
        for (File file : new File(StoragePaths.getStickerPath(this)).listFiles()) {
            list.add(new StickerCategoryModel(PathBuilder.appendPath(file, new StringBuilder(), "/thumb.png"), false));
        }
    }

    /**
     * Stores the static folder name and refills stickerPaths with the files in that folder. A
     * missing folder leaves the list empty. The thumb test runs on the whole absolute path, parent
     * folders included.
     */
    public final void loadStickerFolder(String folder) {
        PreviewActivity2.selectedStickerFolder = folder;
        ArrayList list = stickerPaths;
        list.clear();
        File file = new File(StoragePaths.getStickerPath(this) + "/" + PreviewActivity2.selectedStickerFolder);
        if (file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                if (!file2.getAbsolutePath().contains("thumb")) {
                    list.add(file2.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Fills the frame strip from the theme folder, creating the folder when absent. It then
     * rebuilds the overlay through addFrameOverlay(true) and attaches a NavigationCallback with
     * selector 4 that receives the same file array.
     */
    public final void loadFrameFiles() {
        File frameDir = new File(StoragePaths.getThemePath(this));
        if (!frameDir.exists()) {
            frameDir.mkdirs();
        }
        if (frameDir.exists()) {
            File[] frameList = frameDir.listFiles();
            if (frameList != null) {
                // Each pass builds an adapter over the whole array and sets it on frameRecycler,
                // so frameAdapterTwo ends up holding the last one built.
                for (int i = 0; i < frameList.length; i++) {
                    frameAdapterTwo = new FrameAdapter(frameList, this);
                    frameRecycler.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
                    frameRecycler.setItemAnimator(new DefaultItemAnimator());
                    frameRecycler.setAdapter(frameAdapterTwo);
                }
                addFrameOverlay(true);
                frameAdapterTwo.listener = new NavigationCallback(this, 4, frameList);
            }
        }
    }

    /**
     * Pauses everything playback started: the overlay task, the frame chain on frameHandler and
     * the music. It also shows the play button (0 is View.VISIBLE). Rendered frames and
     * currentFrame are kept, so refreshPlayback resumes where it stopped. Any exception is printed
     * and swallowed.
     */
    public final void stopRenderTask() {
        try {
            FrameRenderTask task = frameRenderTask;
            if (task != null) {
                task.stop();
            }
            playPauseButton.setVisibility(0);
            playing = false;
            frameHandler.removeCallbacks(frameRunnable);
            processingText.setText(getString(R.string.processing));
            MediaPlayer player = videoView;
            if (player != null && player.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when MyApplication holds no MusicData, leaving the old player in place.
     */
    public final void loadMusic() {
        MusicData musicModel = MyApplication.instance.musicData;
        if (musicModel != null) {
            MediaPlayer player = videoView;
            // The current player is paused and released before its reference is replaced.
            // MediaPlayer.create returns null when the track cannot be prepared, which leaves
            // videoView null; the callers here check for null.
            if (player != null && player.isPlaying()) {
                videoView.pause();
            }
            if (player != null) {
                player.release();
            }
            videoView = MediaPlayer.create(this, Uri.parse(musicModel.track_data));
        }
    }

    /**
     * Paints all seven duration labels black (-16777216), then the matching one white (-1). Values
     * 1.0 to 4.0 in steps of 0.5 are exact in float, so == is reliable for them. Any other value
     * is still stored and played, with no label lit. Playback is stopped and restarted so the next
     * delay is computed from the new value.
     */
    public final void setDurationHighlight(float duration) {
        duration1Text.setTextColor(-16777216);
        duration2Text.setTextColor(-16777216);
        duration3Text.setTextColor(-16777216);
        duration4Text.setTextColor(-16777216);
        duration5Text.setTextColor(-16777216);
        duration6Text.setTextColor(-16777216);
        duration7Text.setTextColor(-16777216);
        TextView view;
        if (duration == 1.0) {
            view = duration1Text;
        } else if (duration == 1.5f) {
            view = duration2Text;
        } else if (duration == 2.0f) {
            view = duration3Text;
        } else if (duration == 2.5f) {
            view = duration4Text;
        } else if (duration == 3.0f) {
            view = duration5Text;
        } else if (duration == 3.5f) {
            view = duration6Text;
        } else {
            if (duration != 4.0f) {
                slideDuration = duration;
                stopRenderTask();
                refreshPlayback();
                return;
            }
            view = duration7Text;
        }
        view.setTextColor(-1);
        slideDuration = duration;
        stopRenderTask();
        refreshPlayback();
    }

    /**
     * Rebuilds the theme overlay animation for the current orientation and selectedTheme. The
     * folder is getFilesDir()/Theme/<theme without spaces>/ followed by squre, potr or lands for
     * square, vertical and horizontal. StoragePaths.overlayPath becomes a theme_%d.png pattern in
     * that folder, which exportVideo passes to FFmpeg as a looped input.
     */
    public final void addFrameOverlay(boolean onlyIfPlaying) {
        stopRenderTask();
        File frameFolder = new File(StoragePaths.getThemePath(this));
        if (!frameFolder.exists()) {
            frameFolder.mkdirs();
        }
        // Nothing is rebuilt unless the theme root has at least one entry; frameRenderTask then
        // keeps its previous value.
        if (frameFolder.exists() && frameFolder.listFiles().length > 0) {
            frameFolder.getAbsolutePath();
            ArrayList arrayList = new ArrayList<>();
            File theme;
            if (MyApplication.getOrientation(this).equalsIgnoreCase("square")) {
                theme = new File(getFilesDir() + "/Theme/" + selectedTheme.replaceAll(" ", "") + "/squre/");
            } else if (MyApplication.getOrientation(this).equalsIgnoreCase("vertical")) {
                theme = new File(getFilesDir() + "/Theme/" + selectedTheme.replaceAll(" ", "") + "/potr/");
            } else if (MyApplication.getOrientation(this).equalsIgnoreCase("horizontal")) {
                theme = new File(getFilesDir() + "/Theme/" + selectedTheme.replaceAll(" ", "") + "/lands/");
            } else {
                theme = null;
            }
            File[] listFiles = theme.listFiles();
            StoragePaths.overlayPath = theme.getAbsolutePath() + "/theme_%d.png";
            // A null listing adds nothing, and files whose path contains thumb are left out of the
            // count.
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (!file.getAbsolutePath().contains("thumb")) {
                        arrayList.add(file.getAbsolutePath());
                    }
                }
            }
            Collections.sort(arrayList, new ThemeZipComparator(2));
            ArrayList arrayList2 = new ArrayList<>();
            // Only the count of listed files is used. With 6 non-thumb files this builds
            // theme_1.png to theme_5.png, starting at 1 and ending one short of the count.
            for (int i = 1; i < arrayList.size(); i++) {
                arrayList2.add(theme.getAbsolutePath() + "/theme_" + i + ".png");
            }
            // One FrameImageLoader is shared by every task; it is created the first time one is
            // needed.
            if (FrameImageLoader.instance == null) {
                FrameImageLoader.instance = new FrameImageLoader();
            }
            frameRenderTask = new FrameRenderTask(FrameImageLoader.instance, overlayImage, arrayList2);
        }
        // With onlyIfPlaying true, playback resumes only when it was already playing, a task exists and
        // progressDialog exists but is not showing. With onlyIfPlaying false it always resumes.
        if (onlyIfPlaying) {
            if (frameRenderTask == null || !playing) {
                return;
            }
            Dialog dialog = progressDialog;
            if (dialog == null || dialog.isShowing()) {
                return;
            }
        }
        refreshPlayback();
    }

    /**
     * Resumes playback from currentFrame, wrapping to 0 once it has passed the last rendered
     * frame, and hides the play button (8 is View.GONE). It starts the music and the overlay task,
     * then draws a frame at once through showNextFrame, which posts frameRunnable for the next
     * tick.
     */
    public final void refreshPlayback() {
        if (currentFrame > lastFrameIndex) {
            currentFrame = 0;
        }
        playPauseButton.setVisibility(8);
        try {
            MediaPlayer player = videoView;
            // start is called only when the player is not already playing, and a failing player is
            // caught so the frames still play.
            if (player != null && !player.isPlaying()) {
                videoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FrameRenderTask task = frameRenderTask;
        if (task != null) {
            task.start();
        }
        showNextFrame();
        playing = true;
    }

    /**
     * Stores the chosen position in SelectEffectActivity's static field, refreshes the border
     * strip and shows the choice on the shared images view. Position 0 shows the bg_transparent
     * drawable. Any other position is stretched to the output size without filtering, ignoring its
     * aspect ratio.
     */
    @Override
    public final void onEffectSelected(Bitmap bitmap, int position) {
        SelectEffectActivity.selectedPosition = position;
        borderAdapter.notifyDataSetChanged();
        Bitmap frame = position == 0
                ? BitmapFactory.decodeResource(getResources(), R.drawable.bg_transparent)
                : Bitmap.createScaledBitmap(bitmap, MyApplication.outputWidth, MyApplication.outputHeight, false);
        images.setImageBitmap(frame);
    }

    /**
     * Loads an image at full size and applies StoragePaths.selectedFilter through FilterRenderer
     * when one is set, then turns it upright from its EXIF Orientation tag. The bounds-only decode
     * supplies the file's own width and height, which are used as the region passed to
     * createBitmap. Returns null when the EXIF data cannot be read.
     */
    public final Bitmap decodeRotated(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int orientation = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        if (StoragePaths.selectedFilter != null) {
            // A filter failure is printed, and the unfiltered bitmap is used from here on.
            try {
                FilterRenderer renderer = new FilterRenderer(this);
                renderer.setImage(bitmap);
                renderer.setFilter(StoragePaths.selectedFilter);
                bitmap = renderer.getFilteredBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String attribute = new ExifInterface(imagePath).getAttribute("Orientation");
            if (attribute != null) {
                orientation = Integer.parseInt(attribute);
            }
            // EXIF values 6, 3 and 8 mean the stored pixels must be turned 90, 180 and 270 degrees
            // clockwise. 1 and the mirrored values all give 0 here.
            int degrees = orientation == 8 ? 270 : orientation == 3 ? 180 : orientation == 6 ? 90 : 0;
            Matrix matrix = new Matrix();
            // Rotates about the centre with filtering on. createBitmap maps the rotated bounds
            // back to the origin, so a 90 degree turn swaps width and height in the result.
            matrix.setRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            return Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Cancels the current render, stops playback, then either starts a fresh render now or leaves
     * a restart request. If no render is running (renderComplete), it calls showWaitDialog, which
     * clears renderCancelled and starts a new thread. Otherwise it sets restartRequested, and the
     * running renderTransitions stops at its checks and posts a PreviewRunnable with selector 5
     * instead of 6.
     */
    public final void restartRendering() {
        renderCancelled = true;
        stopRenderTask();
        try {
            if (renderComplete) {
                int effect = this.selectedEffect;
                if (effect != 27 && effect != 0) {
                    randomEffect = false;
                    renderComplete = false;
                    showWaitDialog();
                    return;
                }
                randomEffect = true;
                renderComplete = false;
                showWaitDialog();
                return;
            }
            int effect = this.selectedEffect;
            if (effect != 27 && effect != 0) {
                randomEffect = false;
                restartRequested = true;
                return;
            }
            randomEffect = true;
            restartRequested = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one frame and posts the next tick. The delay is slideDuration * 8 / 2.5 *
     * frameDelayUnit ms: 2.5 s gives 72 ms, 1.0 s gives 28 ms (28.8 truncated), and 4.0 s gives
     * 115 ms. The shown length uses a fixed fps per duration: 171 frames at 2.5 s (fps 9) show as
     * 19 seconds by integer division.
     */
    public final void showNextFrame() {
        Handler handler = frameHandler;
        List list = renderedFrames;
        try {
            // Refreshed on every tick because the render thread may still be appending frames
            // while playback runs.
            lastFrameIndex = list.size() - 1;
            double delayUnit = frameDelayUnit;
            long delay = (long) (slideDuration * 8.0f / 2.5 * delayUnit);
            seekBar.setProgress(currentFrame);
            seekBar.setMax(list.size());
            float duration = slideDuration;
            // 1.0 s gives 20 fps, 1.5 gives 16, 2.0 gives 12, 2.5 gives 9, 3.0 gives 8 and 3.5
            // gives 7; anything else gives 6. exportVideo uses the same table.
            int fps = duration == 1.0f ? 20 : duration == 1.5f ? 16 : duration == 2.0f ? 12 : duration == 2.5f ? 9 : duration == 3.0f ? 8 : duration == 3.5f ? 7 : 6;
            int seconds = list.size() / fps;
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, seconds));
            TextView view = durationText;
            view.setText(StickerCacheHelper.getInstance().formatTime(seconds));
            // When get throws for an empty list or an index past the end, the catch prints it and
            // nothing is posted, so the chain stays stopped until playback is refreshed.
            previewImage.setImageBitmap(BitmapFactory.decodeFile(((ImageData) list.get(currentFrame)).getImagePath(),
                    new BitmapFactory.Options()));
            currentFrame++;
            // frameRunnable is replaced before posting, so stopRenderTask always removes the
            // instance that is actually pending.
            handler.removeCallbacks(frameRunnable = new PreviewRunnable(this, 7));
            handler.postDelayed(frameRunnable, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bottom menu to its neutral state by hiding the option panels and tinting every
     * icon and label black. Callers then tint the chosen item blue and show its panel.
     * editItemLayout and editMoreLayout are not touched here, so callers set those themselves.
     */
    public final void resetBottomMenu() {
        locationLayout.setVisibility(View.GONE);
        ratioLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        stickerRecycler.setVisibility(View.GONE);
        filterViewLayout.setVisibility(View.GONE);
        PathBuilder.setImageTint(this, R.color.black, durationIcon);
        PathBuilder.setTextTint(this, R.color.black, durationLabel);
        PathBuilder.setImageTint(this, R.color.black, addTextIcon);
        PathBuilder.setTextTint(this, R.color.black, addTextLabel);
        PathBuilder.setImageTint(this, R.color.black, addStickerIcon);
        PathBuilder.setTextTint(this, R.color.black, addStickerLabel);
        PathBuilder.setImageTint(this, R.color.black, addMusicIcon);
        PathBuilder.setTextTint(this, R.color.black, addMusicLabel);
        PathBuilder.setImageTint(this, R.color.black, formatIcon);
        PathBuilder.setTextTint(this, R.color.black, formatLabel);
        formatItemLayout.setVisibility(View.GONE);
        PathBuilder.setImageTint(this, R.color.black, effectIcon);
        PathBuilder.setTextTint(this, R.color.black, effectLabel);
        effectItemLayout.setVisibility(View.GONE);
        PathBuilder.setImageTint(this, R.color.black, styleIcon);
        PathBuilder.setTextTint(this, R.color.black, styleLabel);
        styleItemLayout.setVisibility(View.GONE);
        PathBuilder.setImageTint(this, R.color.black, frameIcon);
        PathBuilder.setTextTint(this, R.color.black, frameLabel);
        frameItemLayout.setVisibility(View.GONE);
        PathBuilder.setTextTint(this, R.color.black, filterLabel);
        PathBuilder.setTextTint(this, R.color.black, ratioLabel);
        PathBuilder.setImageTint(this, R.color.black, filterIcon);
        PathBuilder.setImageTint(this, R.color.black, ratioIcon);
        PathBuilder.setImageTint(this, R.color.black, editIcon);
        PathBuilder.setTextTint(this, R.color.black, editLabel);
        PathBuilder.setImageTint(this, R.color.black, addImageIcon);
        PathBuilder.setTextTint(this, R.color.black, addImageLabel);
    }

    // Renders the transition frames between consecutive images into the effect folder.
    public final void renderTransitions(int effect) {
        // Cleared at the start, so a request raised before this call is dropped and only a request
        // raised during this run counts at the end.
        restartRequested = false;
        // size is read once and used only for progress updates; the loop itself rereads
        // imageList.size() on every pass.
        int size = imageList.size();
        String string = getString(R.string.effect_folder);
        File tempDir = PreviewActivity2.TEMP_DIR;
        File file = new File(tempDir, string);
        // Frames from the previous render are removed, so the IMG_ folders hold only this run's
        // images.
        if (file.exists()) {
            deleteRecursive(file);
        }
        // The blurred bitmaps are built at width x height and the frames at outputWidth x
        // outputHeight. Both are set here for each orientation, so they agree for the three known
        // values. For any other value the local size becomes 0 and the output size keeps its old
        // value.
        boolean horizontal = MyApplication.getOrientation(this).equalsIgnoreCase("horizontal");
        int height = 720;
        int width = 1280;
        if (horizontal) {
            MyApplication.outputWidth = 1280;
            MyApplication.outputHeight = 720;
        } else if (MyApplication.getOrientation(this).equalsIgnoreCase("vertical")) {
            MyApplication.outputWidth = 720;
            MyApplication.outputHeight = 1280;
            width = 720;
            height = 1280;
        } else {
            if (MyApplication.getOrientation(this).equalsIgnoreCase("square")) {
                MyApplication.outputWidth = 1000;
                MyApplication.outputHeight = 1000;
                height = 1000;
            } else {
                height = 0;
            }
            width = height;
        }
        System.currentTimeMillis();
        renderFinished = false;
        runOnUiThread(new RenderUiRunnable(this, 0));
        int index = 0;
        int progress = 0;
        Bitmap bitmap = null;
        // One pass per neighbouring image pair. On the first pass the folder is named IMG_000,
        // then index is bumped to 1 and images 0 and 1 are blended. The next pass writes IMG_002
        // for images 1 and 2, and so on, so n images give n - 1 passes. The condition rechecks
        // renderCancelled but not restartRequested; the inner checks handle that one.
        while (index < imageList.size() && imageList.size() > 0 && !renderCancelled) {
            String folderName = MyApplication.instance.getString(R.string.effect_folder);
            File effectDir = new File(tempDir, folderName);
            if (!effectDir.exists()) {
                effectDir.mkdirs();
            }
            String name = String.format("IMG_%03d", Integer.valueOf(index));
            File imageDir = new File(effectDir, name);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            // A new random effect is drawn for each pair only when randomEffect is set and
            // selectedEffect is 0. Otherwise the effect argument is used for every pair.
            if (randomEffect && selectedEffect == 0) {
                Random random = new Random();
                int[] effects = transitionEffects;
                effect = effects[random.nextInt(effects.length)];
            }
            // bitmap is recycled at the end of every pass, so this branch runs on every pass and
            // both images of the pair are decoded again.
            if (bitmap == null || bitmap.isRecycled()) {
                if (index == 0) {
                    index = 1;
                }
                int previous = index - 1;
                // Each image is decoded upright and cover-cropped to the frame size, then
                // blurOverlay lays the original over that crop. The intermediates are recycled at
                // once, leaving only the two finished bitmaps in memory.
                Bitmap previousImage = decodeRotated(((ImageData) imageList.get(previous)).getImagePath());
                Bitmap previousCropped = scaleCenterCrop(previousImage, width, height);
                Bitmap previousBitmap = blurOverlay(previousImage, previousCropped, width, height);
                previousCropped.recycle();
                previousImage.recycle();
                // Cancellation is checked between costly steps so a cancel or restart takes effect
                // without finishing the pair. These breaks leave the whole pair loop.
                if (renderCancelled) {
                    break;
                }
                Bitmap currentImage = decodeRotated(((ImageData) imageList.get(index)).getImagePath());
                if (restartRequested || renderCancelled) {
                    break;
                }
                Bitmap currentCropped = scaleCenterCrop(currentImage, width, height);
                bitmap = blurOverlay(currentImage, currentCropped, width, height);
                currentCropped.recycle();
                currentImage.recycle();
                // A hint to the collector after four intermediate bitmaps have been freed; the
                // render does not depend on it.
                System.gc();
                if (renderCancelled || restartRequested) {
                    break;
                }
                // Posted once both blurred bitmaps of the pair are ready and before any frame of
                // the pair is drawn.
                runOnUiThread(new RenderUiRunnable(this, 1));
                if (renderCancelled) {
                    break;
                }
                // TransitionEffect.grid is rebuilt for each pair as a stepCount x stepCount array
                // of zeros.
                int[] dimensions = new int[2];
                dimensions[1] = dimensions[0] = (int) TransitionEffect.stepCount;
                TransitionEffect.grid = (int[][]) Array.newInstance(int.class, dimensions);
                int row = 0;
                while (row < TransitionEffect.grid.length) {
                    int column = 0;
                    while (true) {
                        int[] cells = TransitionEffect.grid[row];
                        if (column >= cells.length) {
                            row++;
                            break;
                        }
                        cells[column] = 0;
                        column++;
                    }
                }
                // Each effect sets TransitionEffect's static partCount, direction, camera and
                // matrix. Effects 32, 33 and 38 to 45 also hand both blurred bitmaps to
                // prepareCube or prepareSlices. These statics are global, so two renders running
                // at once would overwrite each other's setup.
                if (effect == 27) {
                    TransitionEffect.partCount = 8;
                    TransitionEffect.direction = 1;
                    TransitionEffect.camera = new Camera();
                    TransitionEffect.matrix = new Matrix();
                } else if (effect == 28) {
                    TransitionEffect.partCount = 8;
                    TransitionEffect.direction = 1;
                    TransitionEffect.camera = new Camera();
                    TransitionEffect.matrix = new Matrix();
                } else if (effect == 29) {
                    TransitionEffect.partCount = 1;
                    TransitionEffect.direction = 8;
                    TransitionEffect.camera = new Camera();
                    TransitionEffect.matrix = new Matrix();
                } else if (effect == 30) {
                    TransitionEffect.partCount = 1;
                    TransitionEffect.direction = 8;
                    TransitionEffect.camera = new Camera();
                    TransitionEffect.matrix = new Matrix();
                } else {
                    Matrix matrix;
                    if (effect == 31) {
                        TransitionEffect.partCount = 8;
                        TransitionEffect.direction = 1;
                        TransitionEffect.camera = new Camera();
                        matrix = new Matrix();
                        TransitionEffect.matrix = matrix;
                    } else if (effect == 32) {
                        TransitionEffect.partCount = 8;
                        TransitionEffect.direction = 1;
                        TransitionEffect.camera = new Camera();
                        TransitionEffect.matrix = new Matrix();
                        TransitionEffect.prepareCube(bitmap, previousBitmap);
                    } else if (effect == 33) {
                        TransitionEffect.partCount = 8;
                        TransitionEffect.direction = 0;
                        TransitionEffect.camera = new Camera();
                        TransitionEffect.matrix = new Matrix();
                        TransitionEffect.prepareCube(previousBitmap, bitmap);
                    } else if (effect == 34) {
                        TransitionEffect.direction = 1;
                        TransitionEffect.partCount = 8;
                        TransitionEffect.camera = new Camera();
                        TransitionEffect.matrix = new Matrix();
                    } else if (effect != 35) {
                        if (effect == 36) {
                            TransitionEffect.partCount = 1;
                            TransitionEffect.direction = 8;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                        } else if (effect == 37) {
                            TransitionEffect.partCount = 8;
                            TransitionEffect.direction = 0;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                        } else if (effect == 38) {
                            TransitionEffect.partCount = 4;
                            TransitionEffect.direction = 1;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(bitmap, previousBitmap);
                        } else if (effect == 39) {
                            TransitionEffect.partCount = 4;
                            TransitionEffect.direction = 1;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(previousBitmap, bitmap);
                        } else if (effect == 40) {
                            TransitionEffect.partCount = 4;
                            TransitionEffect.direction = 0;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(previousBitmap, bitmap);
                        } else if (effect == 41) {
                            TransitionEffect.partCount = 4;
                            TransitionEffect.direction = 0;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(bitmap, previousBitmap);
                        } else if (effect == 42) {
                            TransitionEffect.partCount = 8;
                            TransitionEffect.direction = 1;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(bitmap, previousBitmap);
                        } else if (effect == 43) {
                            TransitionEffect.partCount = 8;
                            TransitionEffect.direction = 1;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(previousBitmap, bitmap);
                        } else if (effect == 44) {
                            TransitionEffect.partCount = 8;
                            TransitionEffect.direction = 0;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(previousBitmap, bitmap);
                        } else if (effect == 45) {
                            TransitionEffect.partCount = 8;
                            TransitionEffect.direction = 0;
                            TransitionEffect.camera = new Camera();
                            TransitionEffect.matrix = new Matrix();
                            TransitionEffect.prepareSlices(bitmap, previousBitmap);
                        }
                    } else {
                        TransitionEffect.partCount = 8;
                        TransitionEffect.direction = 1;
                        TransitionEffect.camera = new Camera();
                        matrix = new Matrix();
                        TransitionEffect.matrix = matrix;
                    }
                }
                // Writes TransitionEffect.stepCount frames for this pair. Effects 27, 30, 32, 34,
                // 37, 38, 41, 42 and 45 count the step down from TransitionEffect.lastStep and
                // pass the newer bitmap first. The others count up from 0 and pass the older one
                // first. Effects 27 to 30 call drawRotate with true; 31 and 34 to 37 call it with
                // false.
                int step = 0;
                while (!renderCancelled) {
                    float f = step;
                    float stepCount = TransitionEffect.stepCount;
                    if (!(f < stepCount) || restartRequested) {
                        break;
                    }
                    Bitmap frame;
                    Canvas canvas;
                    if (effect == 31) {
                        TransitionEffect.setStep(step);
                        frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(frame);
                        TransitionEffect.drawRotate(previousBitmap, bitmap, canvas, false);
                    } else if (effect == 32) {
                        TransitionEffect.setCubeStep(TransitionEffect.lastStep - step);
                        frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                        TransitionEffect.drawCube(new Canvas(frame));
                    } else if (effect == 33) {
                        TransitionEffect.setCubeStep(step);
                        frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                        TransitionEffect.drawCube(new Canvas(frame));
                    } else if (effect == 34) {
                        TransitionEffect.setStep(TransitionEffect.lastStep - step);
                        frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                        TransitionEffect.drawRotate(bitmap, previousBitmap, new Canvas(frame), false);
                    } else if (effect != 35) {
                        if (effect == 36) {
                            TransitionEffect.setStep(step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawRotate(previousBitmap, bitmap, new Canvas(frame), false);
                        } else if (effect == 37) {
                            TransitionEffect.setStep(TransitionEffect.lastStep - step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawRotate(bitmap, previousBitmap, new Canvas(frame), false);
                        } else if (effect == 38) {
                            TransitionEffect.setStep(TransitionEffect.lastStep - step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawSlices(new Canvas(frame));
                        } else if (effect == 39) {
                            TransitionEffect.setStep(step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawSlices(new Canvas(frame));
                        } else if (effect == 40) {
                            TransitionEffect.setStep(step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawSlices(new Canvas(frame));
                        } else if (effect == 41) {
                            TransitionEffect.setStep(TransitionEffect.lastStep - step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawSlices(new Canvas(frame));
                        } else if (effect == 42) {
                            TransitionEffect.setFlipStep(TransitionEffect.lastStep - step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawFlip(new Canvas(frame));
                        } else if (effect == 43) {
                            TransitionEffect.setFlipStep(step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawFlip(new Canvas(frame));
                        } else if (effect == 44) {
                            TransitionEffect.setFlipStep(step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawFlip(new Canvas(frame));
                        } else if (effect == 45) {
                            TransitionEffect.setFlipStep(TransitionEffect.lastStep - step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawFlip(new Canvas(frame));
                        } else if (effect == 27) {
                            TransitionEffect.setStep(TransitionEffect.lastStep - step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawRotate(bitmap, previousBitmap, new Canvas(frame), true);
                        } else if (effect == 28) {
                            TransitionEffect.setStep(step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawRotate(previousBitmap, bitmap, new Canvas(frame), true);
                        } else if (effect == 29) {
                            TransitionEffect.setStep(step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawRotate(previousBitmap, bitmap, new Canvas(frame), true);
                        } else if (effect == 30) {
                            TransitionEffect.setStep(TransitionEffect.lastStep - step);
                            frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                            TransitionEffect.drawRotate(bitmap, previousBitmap, new Canvas(frame), true);
                        } else {
                            frame = null;
                        }
                    } else {
                        TransitionEffect.setStep(step);
                        frame = Bitmap.createBitmap(MyApplication.outputWidth, MyApplication.outputHeight, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(frame);
                        TransitionEffect.drawRotate(previousBitmap, bitmap, canvas, false);
                    }
                    // A break here leaves only the step loop. The pass still recycles bitmap,
                    // advances and reports progress, and the next pass stops at the outer loop's
                    // own checks.
                    if (restartRequested || renderCancelled) {
                        break;
                    }
                    // Two-digit names img00.jpg, img01.jpg and so on match the img%02d.jpg pattern
                    // written into the concat list.
                    String frameName = String.format(Locale.ENGLISH, "img%02d.jpg", Integer.valueOf(step));
                    File frameFile = new File(imageDir, frameName);
                    try {
                        if (frameFile.exists()) {
                            frameFile.delete();
                        }
                        if (restartRequested || renderCancelled) {
                            break;
                        }
                        FileOutputStream stream = new FileOutputStream(frameFile);
                        // JPEG at quality 100. The stream is closed before the path enters
                        // renderedFrames, so the player only sees frames that are fully written.
                        frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                        if (renderCancelled) {
                            break;
                        }
                        framePaths.add(frameFile.getAbsolutePath());
                        // On the last step the same path is added eight more times to framePaths,
                        // holding the finished image for nine entries; renderedFrames still gets
                        // it once.
                        if (f == stepCount - 1.0f) {
                            for (int repeat = 0; repeat < 8 && !renderCancelled; repeat++) {
                                framePaths.add(frameFile.getAbsolutePath());
                            }
                        }
                        // step advances only after a successful write, so after an IOException the
                        // loop retries the same step.
                        step++;
                        ImageData data = new ImageData();
                        data.setImagePath(frameFile.getAbsolutePath());
                        renderedFrames.add(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            bitmap.recycle();
            index++;
            // Progress counts finished passes, 0, 1 and so on, against size, the image count read
            // at the start.
            runOnUiThread(new ProgressUpdateRunnable(this, progress, size, 0));
            progress++;
        }
        // Both flags are set even after a cancel. restartRequested then picks the PreviewRunnable
        // selector: 5 with a pending request, which also clears renderComplete, otherwise 6.
        renderComplete = true;
        renderFinished = true;
        PreviewRunnable runnable;
        if (restartRequested) {
            renderComplete = false;
            runnable = new PreviewRunnable(this, 5);
        } else {
            if (exporting) {
                try {
                    // Lists the IMG_ folders and sorts them. The three-digit zero padding keeps
                    // name order equal to pair order.
                    File[] files = new File(tempDir, string).listFiles();
                    Arrays.sort(files);
                    if (tempDir.exists()) {
                        tempDir.mkdir();
                    }
                    // cn1.txt is rebuilt from scratch as an FFmpeg concat list. It has one line
                    // per folder, file '<folder>/img%02d.jpg', and is handed to ConcatFileRunnable
                    // on the UI thread.
                    File listFile = new File(tempDir, "cn1.txt");
                    if (listFile.exists()) {
                        listFile.delete();
                    }
                    Writer writer = new FileWriter(listFile);
                    for (File dir : files) {
                        String line = "file '" + dir.getAbsolutePath() + "/img%02d.jpg'\n";
                        dir.getAbsolutePath();
                        writer.append(line);
                    }
                    writer.flush();
                    writer.close();
                    runOnUiThread(new ConcatFileRunnable(this, listFile, 0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            runnable = new PreviewRunnable(this, 6);
        }
        runOnUiThread(runnable);
    }

    /**
     * Shows a full-width (-1 is MATCH_PARENT, -2 WRAP_CONTENT), non-cancellable dialog on a
     * transparent window. It then starts a new Thread running a PreviewRunnable with selector 0
     * and posts one with selector 1 to the UI thread. renderedFrames, currentFrame and
     * renderCancelled are reset before the thread starts, so it never sees the old run's frames or
     * flag.
     */
    public final void showWaitDialog() {
        try {
            (waitDialog = new Dialog(this)).setContentView(R.layout.dialog_wait);
            waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            waitDialog.setCancelable(false);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.getWindow().setLayout(-1, -2);
            waitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderedFrames.clear();
        currentFrame = 0;
        renderCancelled = false;
        new Thread(new PreviewRunnable(this, 0)).start();
        runOnUiThread(new PreviewRunnable(this, 1));
    }

    /**
     * Stops playback and asks for confirmation. super.onBackPressed is not called, so the screen
     * closes only through the dialog's yes listener. Button colours are set after show because
     * AlertDialog creates its buttons then: -2 is the negative button (red, -65536) and -1 the
     * positive one (dark grey, -12303292).
     */
    @Override
    public final void onBackPressed() {
        stopRenderTask();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.if_you_leave_this_page_your_changes_will_be_lost_are_you_sure_want_to_exit));
        builder.setTitle(getString(R.string.confirmation));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogYesListener(this, 0));
        builder.setNegativeButton(getString(R.string.cancel), new CancelListener(3));
        AlertDialog create = builder.create();
        create.show();
        create.getButton(-2).setTextColor(-65536);
        create.getButton(-1).setTextColor(-12303292);
    }

    /**
     * A single handler for the toolbar, the play controls, the orientation buttons and the bottom
     * menu, branching on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtExport) {
            // exporting is raised and playback stopped before the music is loaded; the next step
            // is left to the PreviewCallback with selector 4 passed to loadPreviewMusic.
            exporting = true;
            ViewAnimator.animateClick(findViewById(R.id.txtExport));
            stopRenderTask();
            MyApplication.instance.loadPreviewMusic(this, new PreviewCallback(this, 4));
        } else {
            if (id != R.id.img_PlayPause) {
                if (id == R.id.img_editor_Back) {
                    ViewAnimator.animateClick(findViewById(R.id.img_editor_Back));
                    stopRenderTask();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.if_you_leave_this_page_your_changes_will_be_lost_are_you_sure_want_to_exit));
                    builder.setTitle(getString(R.string.confirmation));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.yes), new DialogYesListener(this, 1));
                    builder.setNegativeButton(getString(R.string.cancel), new CancelListener(4));
                    AlertDialog create = builder.create();
                    create.show();
                    create.getButton(-2).setTextColor(-65536);
                    create.getButton(-1).setTextColor(-12303292);
                    return;
                }
                // Clicks on the processing overlay are consumed and do nothing.
                if (id == R.id.lin_process) {
                    return;
                }
                if (id != R.id.rel_PlayPause) {
                    // Orientation change: every choice is reset to black, the clicked one is
                    // tinted blue and the new orientation is stored. A finished render is redone
                    // at once through showWaitDialog. A running render is asked to restart through
                    // restartRequested, without raising renderCancelled.
                    if (id == R.id.defalt_square || id == R.id.defalt_portrait || id == R.id.defalt_landscape) {
                        PathBuilder.setImageTint(this, R.color.black, landscapeButton);
                        PathBuilder.setImageTint(this, R.color.black, portraitButton);
                        PathBuilder.setImageTint(this, R.color.black, squareButton);
                        PathBuilder.setTextTint(this, R.color.black, verticalText);
                        PathBuilder.setTextTint(this, R.color.black, squareText);
                        PathBuilder.setTextTint(this, R.color.black, widescreenText);
                        ((ImageView) view).setColorFilter(getResources().getColor(R.color.blue));
                        MyApplication.setOrientation(this, id == R.id.defalt_portrait ? "vertical" : id == R.id.defalt_landscape ? "horizontal" : "square");
                        PathBuilder.setTextTint(this, R.color.black, squareText);
                        if (renderComplete) {
                            renderComplete = false;
                            showWaitDialog();
                            return;
                        }
                        restartRequested = true;
                        return;
                    }
                    if (id == R.id.lin_addStickers_clik) {
                        ViewAnimator.animateClick(findViewById(R.id.lin_addStickers_clik));
                        stopRenderTask();
                        resetBottomMenu();
                        PathBuilder.setImageTint(this, R.color.blue, addStickerIcon);
                        PathBuilder.setTextTint(this, R.color.blue, addStickerLabel);
                        editItemLayout.setVisibility(View.VISIBLE);
                        stickerRecycler.setVisibility(View.VISIBLE);
                        stickerLayout.setVisibility(View.VISIBLE);
                        // A new StickerPicker over stickerPaths is built on each open, so it shows
                        // whichever folder loadStickerFolder filled last.
                        StickerPicker picker = stickerPicker = new StickerPicker(stickerPaths);
                        stickerRecycler.setAdapter(picker);
                        stickerPicker.listener = new PreviewCallback(this, 6);
                        return;
                    }
                    if (id == R.id.lin_addText_clik) {
                        ViewAnimator.animateClick(findViewById(R.id.lin_addText_clik));
                        resetBottomMenu();
                        TextEditorDialogFragment.show(this).setOnTextEditorListener(new AddTextListener(this));
                        return;
                    }
                    View panel;
                    // Each panel branch picks a layout and falls through to the shared
                    // setVisibility at the end. editItemLayout is shown only for duration,
                    // stickers and edit.
                    if (id == R.id.lin_duration_clik) {
                        ViewAnimator.animateClick(findViewById(R.id.lin_duration_clik));
                        resetBottomMenu();
                        PathBuilder.setImageTint(this, R.color.blue, durationIcon);
                        PathBuilder.setTextTint(this, R.color.blue, durationLabel);
                        editItemLayout.setVisibility(View.VISIBLE);
                        panel = locationLayout;
                    } else {
                        if (id == R.id.lin_img_AddMusic_click) {
                            ViewAnimator.animateClick(findViewById(R.id.lin_img_AddMusic_click));
                            editMoreLayout.setVisibility(View.GONE);
                            resetBottomMenu();
                            // Rewinds currentFrame, the seek bar and the current-time label
                            // (addImageText holds tvCurrentTime) before the player is replaced and
                            // the preview music is reloaded with selector 5.
                            currentFrame = 0;
                            TextView currentTime = addImageText;
                            currentTime.setText(StickerCacheHelper.getInstance().formatTime(0));
                            seekBar.setProgress(0);
                            stopRenderTask();
                            loadMusic();
                            MyApplication.instance.loadPreviewMusic(this, new PreviewCallback(this, 5));
                            return;
                        }
                        if (id == R.id.lin_img_AddImage) {
                            ViewAnimator.animateClick(findViewById(R.id.lin_img_AddImage));
                            resetBottomMenu();
                            // The gallery result comes back through galleryLauncher's
                            // PreviewCallback with selector 3.
                            Intent intent = new Intent(this, GalleryActivity.class).putExtra("onActivity", true);
                            galleryLauncher.launch(intent);
                            return;
                        }
                        if (id == R.id.lin_img_Effect_click) {
                            ViewAnimator.animateClick(findViewById(R.id.lin_img_Effect_click));
                            resetBottomMenu();
                            editMoreLayout.setVisibility(View.GONE);
                            PathBuilder.setImageTint(this, R.color.blue, effectIcon);
                            PathBuilder.setTextTint(this, R.color.blue, effectLabel);
                            panel = effectItemLayout;
                        } else if (id == R.id.lin_img_Formate_click) {
                            resetBottomMenu();
                            editMoreLayout.setVisibility(View.GONE);
                            PathBuilder.setImageTint(this, R.color.blue, formatIcon);
                            PathBuilder.setTextTint(this, R.color.blue, formatLabel);
                            panel = formatItemLayout;
                        } else if (id == R.id.lin_img_Framerecycle_click) {
                            ViewAnimator.animateClick(findViewById(R.id.lin_img_Framerecycle_click));
                            resetBottomMenu();
                            PathBuilder.setImageTint(this, R.color.blue, frameIcon);
                            PathBuilder.setTextTint(this, R.color.blue, frameLabel);
                            panel = frameItemLayout;
                        } else if (id == R.id.lin_img_Style_click) {
                            ViewAnimator.animateClick(findViewById(R.id.lin_img_Style_click));
                            resetBottomMenu();
                            editMoreLayout.setVisibility(View.GONE);
                            PathBuilder.setImageTint(this, R.color.blue, styleIcon);
                            PathBuilder.setTextTint(this, R.color.blue, styleLabel);
                            panel = styleItemLayout;
                        } else {
                            if (id != R.id.lin_img_editview_click) {
                                return;
                            }
                            ViewAnimator.animateClick(findViewById(R.id.lin_img_editview_click));
                            resetBottomMenu();
                            PathBuilder.setImageTint(this, R.color.blue, editIcon);
                            PathBuilder.setTextTint(this, R.color.blue, editLabel);
                            editItemLayout.setVisibility(View.VISIBLE);
                            panel = editMoreLayout;
                        }
                    }
                    panel.setVisibility(View.VISIBLE);
                    return;
                }
                // Both play/pause views toggle: while playing they stop; otherwise control falls
                // through to refreshPlayback below.
                if (playing) {
                    stopRenderTask();
                    return;
                }
            } else if (playing) {
                stopRenderTask();
                return;
            }
            refreshPlayback();
        }
    }

    /**
     * Copies the bundled track into the music folder as the default soundtrack and makes sure the
     * default theme and sticker packs are unzipped. It clears TEMP_DIR, binds and wires every
     * view, then starts the first render with showWaitDialog before the sticker lists are loaded.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview2);
        exporting = false;
        SelectEffectActivity.selectedPosition = -1;
        inflater = LayoutInflater.from(this);
        String.valueOf((imageList = MyApplication.instance.selectedImages).size());
        try {
            File musicDir = AppStorage.musicDir;
            musicDir.mkdirs();
            File file = new File(musicDir, "temp.mp3");
            if (file.exists()) {
                AppStorage.deleteFile(file);
            }
            // The file is copied in 1 KB chunks until read returns 0 or less. A MediaPlayer
            // prepare then has to succeed before the file becomes MyApplication's musicData,
            // titled temp with isMusicEdited false. The empty catch means any failure here leaves
            // musicData as it was.
            InputStream in = getResources().openRawResource(R.raw._1);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            while (true) {
                int read = in.read(buff);
                if (read <= 0) {
                    MediaPlayer mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(file.getAbsolutePath());
                    // 3 is AudioManager.STREAM_MUSIC.
                    mMediaPlayer.setAudioStreamType(3);
                    mMediaPlayer.prepare();
                    MusicData musicModel = new MusicData();
                    musicModel.track_data = file.getAbsolutePath();
                    mMediaPlayer.setOnPreparedListener(new MusicPreparedListener(musicModel));
                    musicModel.track_Title = "temp";
                    MyApplication application = MyApplication.instance;
                    application.isMusicEdited = false;
                    application.musicData = musicModel;
                    break;
                }
                out.write(buff, 0, read);
            }
        } catch (Exception e) {}
        new LoadStickersThread(0, this).start();
        // The default theme named in the static block is unzipped from assets on first run, before
        // loadFrameFiles lists the theme folder.
        if (!new File(StoragePaths.getThemePath(this) + "/Theme5").exists()) {
            try {
                FileUtils2.unzip(getAssets().open("Theme5.zip"), StoragePaths.getThemePath(this) + "/Theme5");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        filter0View = (ImageView) findViewById(R.id.filter0);
        filter1View = (ImageView) findViewById(R.id.filter1);
        filter2View = (ImageView) findViewById(R.id.filter2);
        filter4View = (ImageView) findViewById(R.id.filter4);
        filter5View = (ImageView) findViewById(R.id.filter5);
        filter7View = (ImageView) findViewById(R.id.filter7);
        filter8View = (ImageView) findViewById(R.id.filter8);
        filter9View = (ImageView) findViewById(R.id.filter9);
        filter10View = (ImageView) findViewById(R.id.filter10);
        filter15View = (ImageView) findViewById(R.id.filter15);
        filter17View = (ImageView) findViewById(R.id.filter17);
        filter0View.setOnClickListener(new FilterClickListener(this));
        filter1View.setOnClickListener(new FilterClickListener2(this));
        filter2View.setOnClickListener(new PreviewClickListener(this, 10));
        filter4View.setOnClickListener(new PreviewClickListener(this, 11));
        filter5View.setOnClickListener(new PreviewClickListener(this, 12));
        filter7View.setOnClickListener(new PreviewClickListener(this, 13));
        filter8View.setOnClickListener(new PreviewClickListener(this, 14));
        filter9View.setOnClickListener(new PreviewClickListener(this, 15));
        filter10View.setOnClickListener(new PreviewClickListener(this, 16));
        filter15View.setOnClickListener(new PreviewClickListener(this, 17));
        filter17View.setOnClickListener(new PreviewClickListener(this, 18));
        (ratios = new ArrayList<>()).add(new Ratio(R.drawable.hover_squre, 1000, 1000, "1:1", true));
        ratios.add(new Ratio(R.drawable.hover_por, 720, 1280, "9:16", false));
        ratios.add(new Ratio(R.drawable.hover_land, 1280, 720, "16:9", false));
        int height;
        // Output size for the current orientation. renderTransitions sets it again when it runs,
        // using 1280 x 720 for horizontal.
        if (MyApplication.getOrientation(this).equalsIgnoreCase("horizontal")) {
            MyApplication.outputWidth = 720;
            height = 480;
            MyApplication.outputHeight = height;
        } else if (MyApplication.getOrientation(this).equalsIgnoreCase("vertical")) {
            MyApplication.outputWidth = 720;
            height = 1280;
            MyApplication.outputHeight = height;
        } else if (MyApplication.getOrientation(this).equalsIgnoreCase("square")) {
            height = 1000;
            MyApplication.outputWidth = 1000;
            MyApplication.outputHeight = height;
        }
        // Frames and snapshots from earlier sessions are deleted before any render starts.
        File tempDir = PreviewActivity2.TEMP_DIR;
        if (tempDir.exists()) {
            deleteRecursive(tempDir);
        }
        stickerLayout = (LinearLayout) findViewById(R.id.stickerLayout);
        editMoreLayout = (LinearLayout) findViewById(R.id.llEditMore);
        processingText = (TextView) findViewById(R.id.tvProcessing);
        View filterView = (LinearLayout) findViewById(R.id.filterLL);
        View ratioView = (LinearLayout) findViewById(R.id.ratioLL);
        filterViewLayout = (RelativeLayout) findViewById(R.id.filterViewRL);
        filterIcon = (ImageView) findViewById(R.id.filterImg);
        ratioIcon = (ImageView) findViewById(R.id.ratioImg);
        ratioLayout = (RelativeLayout) findViewById(R.id.ratioRecylerviewRL);
        filterLabel = (TextView) findViewById(R.id.filterTxt);
        ratioLabel = (TextView) findViewById(R.id.ratioTxt);
        duration1Text = (TextView) findViewById(R.id.ivDuration1);
        duration2Text = (TextView) findViewById(R.id.ivDuration2);
        duration3Text = (TextView) findViewById(R.id.ivDuration3);
        duration4Text = (TextView) findViewById(R.id.ivDuration4);
        duration5Text = (TextView) findViewById(R.id.ivDuration5);
        duration6Text = (TextView) findViewById(R.id.ivDuration6);
        duration7Text = (TextView) findViewById(R.id.ivDuration7);
        duration1Text.setOnClickListener(new PreviewClickListener(this, 0));
        duration2Text.setOnClickListener(new PreviewClickListener(this, 1));
        duration3Text.setOnClickListener(new PreviewClickListener(this, 2));
        duration4Text.setOnClickListener(new PreviewClickListener(this, 3));
        duration5Text.setOnClickListener(new PreviewClickListener(this, 4));
        duration6Text.setOnClickListener(new PreviewClickListener(this, 5));
        duration7Text.setOnClickListener(new PreviewClickListener(this, 6));
        ratioLayout = (RelativeLayout) findViewById(R.id.ratioRecylerviewRL);
        (ratioRecycler = (RecyclerView) findViewById(R.id.ratioRecylerview)).setHasFixedSize(true);
        ratioRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        ratioRecycler.setAdapter(new PreviewAdapter(this, 0, 0));
        (stickerRecycler = (RecyclerView) findViewById(R.id.rvselect_strickers))
                .setLayoutManager(new GridLayoutManager(this, 5));
        containerLayout = (FrameLayout) findViewById(R.id.llContainer);
        moreEffectLayout = (RelativeLayout) findViewById(R.id.llMoreEffect);
        backButton = (ImageView) findViewById(R.id.img_editor_Back);
        exportText = (TextView) findViewById(R.id.txtExport);
        previewImage = (ImageView) findViewById(R.id.img_preview);
        overlayImage = (ImageView) findViewById(R.id.ivOverlay);
        playPauseLayout = (RelativeLayout) findViewById(R.id.rel_PlayPause);
        playPauseButton = (ImageView) findViewById(R.id.img_PlayPause);
        addImageText = (TextView) findViewById(R.id.tvCurrentTime);
        seekBar = (SeekBar) findViewById(R.id.seekbar_Play);
        durationText = (TextView) findViewById(R.id.tvEndTime);
        bitmapLayout = (RelativeLayout) findViewById(R.id.ll_bitmapSF);
        processLayout = (LinearLayout) findViewById(R.id.lin_process);
        styleButton = (LinearLayout) findViewById(R.id.lin_img_Style_click);
        styleIcon = (ImageView) findViewById(R.id.img_Style);
        styleLabel = (TextView) findViewById(R.id.txt_Style);
        addMusicButton = (LinearLayout) findViewById(R.id.lin_img_AddMusic_click);
        addMusicIcon = (ImageView) findViewById(R.id.img_AddMusic);
        addMusicLabel = (TextView) findViewById(R.id.txt_AddMusic);
        addImageButton = (LinearLayout) findViewById(R.id.lin_img_AddImage);
        addImageIcon = (ImageView) findViewById(R.id.img_AddImage);
        addImageLabel = (TextView) findViewById(R.id.txt_AddImage);
        formatButton = (LinearLayout) findViewById(R.id.lin_img_Formate_click);
        formatIcon = (ImageView) findViewById(R.id.img_Formate);
        formatLabel = (TextView) findViewById(R.id.txt_Formate);
        frameButton = (LinearLayout) findViewById(R.id.lin_img_Framerecycle_click);
        frameIcon = (ImageView) findViewById(R.id.img_Framerecycle);
        frameLabel = (TextView) findViewById(R.id.txt_Framerecycle);
        effectButton = (LinearLayout) findViewById(R.id.lin_img_Effect_click);
        effectIcon = (ImageView) findViewById(R.id.img_Effect);
        effectLabel = (TextView) findViewById(R.id.txt_Effect);
        editButton = (LinearLayout) findViewById(R.id.lin_img_editview_click);
        editIcon = (ImageView) findViewById(R.id.img_editview);
        editLabel = (TextView) findViewById(R.id.txt_editview);
        styleItemLayout = (LinearLayout) findViewById(R.id.lin_styletheme_item);
        effectItemLayout = (LinearLayout) findViewById(R.id.lin_effct_item);
        formatItemLayout = (LinearLayout) findViewById(R.id.lin_formate_item);
        frameItemLayout = (LinearLayout) findViewById(R.id.lin_frame_item);
        (editItemLayout = (LinearLayout) findViewById(R.id.lin_edit_item)).setVisibility(View.GONE);
        durationButton = (LinearLayout) findViewById(R.id.lin_duration_clik);
        addTextButton = (LinearLayout) findViewById(R.id.lin_addText_clik);
        addStickersButton = (LinearLayout) findViewById(R.id.lin_addStickers_clik);
        durationIcon = (ImageView) findViewById(R.id.img_duration);
        addTextIcon = (ImageView) findViewById(R.id.img_addText);
        addStickerIcon = (ImageView) findViewById(R.id.imd_addStrickers);
        durationLabel = (TextView) findViewById(R.id.txt_duration);
        addTextLabel = (TextView) findViewById(R.id.txt_addText);
        addStickerLabel = (TextView) findViewById(R.id.txt_addStrickers);
        locationLayout = (LinearLayout) findViewById(R.id.lin_recycletime);
        images = (ImageView) findViewById(R.id.mIvFrame);
        portraitButton = (ImageView) findViewById(R.id.defalt_portrait);
        squareButton = (ImageView) findViewById(R.id.defalt_square);
        landscapeButton = (ImageView) findViewById(R.id.defalt_landscape);
        verticalText = (TextView) findViewById(R.id.txt_vertical);
        squareText = (TextView) findViewById(R.id.txt_square);
        widescreenText = (TextView) findViewById(R.id.txt_widescrn);
        PathBuilder.setImageTint(this, R.color.transparent, squareButton);
        squareText.setTextColor(getResources().getColor(R.color.black));
        styleRecycler = (RecyclerView) findViewById(R.id.recycle_style);
        borderRecycler = (RecyclerView) findViewById(R.id.recycle_Frame);
        frameRecycler = (RecyclerView) findViewById(R.id.recycle_Effect);
        backButton.setOnClickListener(this);
        exportText.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        addMusicButton.setOnClickListener(this);
        formatButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        portraitButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
        durationButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        addStickersButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        processLayout.setOnClickListener(this);
        moreEffectLayout.setOnClickListener(this);
        // One theme entry per StickerCacheHelper.themeNames item, with the first one selected.
        ArrayList themes = new ArrayList<>();
        for (String themeName : StickerCacheHelper.themeNames) {
            themes.add(new ThemeSelectModel(themeName));
        }
        themeAdapter = new ThemeAdapter(themes, this, new PreviewCallback(this, 8));
        styleRecycler.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        styleRecycler.setItemAnimator(new DefaultItemAnimator());
        styleRecycler.setAdapter(themeAdapter);
        themeAdapter.selectItem(0);
        // Vertical reads the Potrait asset folder and every other orientation reads Border. Each
        // border is decoded into memory up front, and a failure keeps the ones decoded so far.
        String assetFolder;
        if (MyApplication.getOrientation(this).equals("vertical")) {
            assetFolder = "Potrait";
        } else {
            assetFolder = "Border";
        }
        ArrayList borders = new ArrayList<>();
        try {
            for (String assetName : getAssets().list(assetFolder)) {
                borders.add(BitmapFactory.decodeStream(getAssets().open(assetFolder + File.separator + assetName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        borderRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        borderRecycler.setHasFixedSize(true);
        FrameAdapter adapter = borderAdapter = new FrameAdapter(this, borders);
        borderRecycler.setAdapter(adapter);
        borderRecycler.setItemAnimator(new DefaultItemAnimator());
        filterView.setOnClickListener(new PreviewClickListener(this, 7));
        ratioView.setOnClickListener(new RatioClickListener(this));
        moreEffectLayout.setOnClickListener(new PreviewClickListener(this, 8));
        styleItemLayout.setVisibility(View.VISIBLE);
        formatItemLayout.setVisibility(View.GONE);
        effectItemLayout.setVisibility(View.GONE);
        frameItemLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        editItemLayout.setVisibility(View.GONE);
        // loadFrameFiles reaches stopRenderTask through addFrameOverlay, so playPauseButton,
        // processingText, frameRecycler and overlayImage must already be bound at this point.
        loadFrameFiles();
        showWaitDialog();
        if (!new File(StoragePaths.getStickerPath(this) + "/sticker1").exists()) {
            try {
                FileUtils2.unzip(getAssets().open("sticker1.zip"), StoragePaths.getStickerPath(this) + "/sticker1");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Categories are loaded only after sticker1 exists. Marking the first entry selected needs
        // at least one folder in the sticker root.
        loadStickerCategories();
        loadStickerFolder("sticker1");
        ((StickerCategoryModel) stickerCategories.get(0)).setSelected(true);
        View stickerMore = (RelativeLayout) findViewById(R.id.stickerMore);
        (stickerCategoryRecycler = (RecyclerView) findViewById(R.id.rvcat_strickers))
                .setLayoutManager(new LinearLayoutManager(this, 0, false));
        PreviewAdapter categoryAdapter = stickerCategoryAdapter = new PreviewAdapter(this, 1, 0);
        stickerCategoryRecycler.setAdapter(categoryAdapter);
        stickerMore.setOnClickListener(new PreviewClickListener(this, 9));
    }

    /**
     * Playback stops whenever the screen leaves the foreground; onResume only rereads the image
     * list and does not restart it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        String.valueOf((imageList = MyApplication.instance.selectedImages).size());
        stopRenderTask();
    }

    @Override
    public final void onResume() {
        super.onResume();
        String.valueOf((imageList = MyApplication.instance.selectedImages).size());
    }

    /**
     * Flattens the on-screen stickers and text into one snapshot, then builds an FFmpeg command.
     * The command plays the concat list at the duration's fps, lays the theme overlay sequence and
     * the snapshot over it, adds looping music and cuts at the computed length. ExportRunnable
     * runs it on a new Thread.
     */
    public final void exportVideo(String concatListPath) {
        // hidePushView is called on both sticker views before bitmapLayout is drawn into the
        // snapshot.
        ClgSingleFingerView stickerView = this.stickerView;
        if (stickerView != null) {
            stickerView.hidePushView();
        }
        ClgSingleFingerView textStickerView = this.textStickerView;
        if (textStickerView != null) {
            textStickerView.hidePushView();
        }
        View view = bitmapLayout;
        view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // The snapshot uses bitmapLayout's current measured size and is then cover-cropped to the
        // output size with the same math as scaleCenterCrop.
        Bitmap createBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        int outputWidth = MyApplication.outputWidth;
        int outputHeight = MyApplication.outputHeight;
        int width = createBitmap.getWidth();
        int height = createBitmap.getHeight();
        float targetWidth = outputWidth;
        float sourceWidth = width;
        float targetHeight = outputHeight;
        float sourceHeight = height;
        float max = Math.max(targetWidth / sourceWidth, targetHeight / sourceHeight);
        float scaledWidth = sourceWidth * max;
        float scaledHeight = max * sourceHeight;
        float left = (targetWidth - scaledWidth) / 2.0f;
        float top = (targetHeight - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap createBitmap2 = Bitmap.createBitmap(outputWidth, outputHeight, createBitmap.getConfig());
        new Canvas(createBitmap2).drawBitmap(createBitmap, (Rect) null, rectF, (Paint) null);
        File tempDir = PreviewActivity2.TEMP_DIR;
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // Named by the current time in milliseconds, so each export writes a new snapshot file.
        String snapshotPath = tempDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
        try {
            createBitmap2.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(snapshotPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        List list = renderedFrames;
        list.size();
        float duration = slideDuration;
        int fps;
        if (duration == 1.0f) {
            fps = 20;
        } else if (duration == 1.5f) {
            fps = 16;
        } else if (duration == 2.0f) {
            fps = 12;
        } else if (duration == 2.5f) {
            fps = 9;
        } else if (duration == 3.0f) {
            fps = 8;
        } else if (duration == 3.5f) {
            fps = 7;
        } else {
            fps = 6;
        }
        // One second is added to the playback figure: 171 frames at 2.5 s (fps 9) give 20 seconds,
        // used both for -t and for ExportRunnable.
        int seconds = list.size() / fps + 1;
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File baseDir = PreviewActivity2.BASE_DIR;
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        File outputDir = StickerCacheHelper.outputDir;
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // The output name comes from the local date and time, Video_yyyyMMdd_HHmmss.mp4, inside
        // StickerCacheHelper.outputDir.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String absolutePath = new File(outputDir, "Video_" + timeStamp + ".mp4").getAbsolutePath();
        File audioDir = new File(baseDir, getString(R.string.temp_audio_folder));
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        File tempAudio = new File(audioDir, "temp.mp3");
        File file = new File(tempDir, "Video_music.mp3");
        // Example at fps 9: -y -r 9 -f concat -safe 0 -i <list> -loop 1 -r 9 -i <overlay pattern>
        // -loop 1 -i <snapshot>. The -safe 0 option lets the list name absolute paths.
        StringBuilder builder = new StringBuilder().append("-y -r ").append(fps).append(" -f concat -safe 0 -i ")
                .append(concatListPath).append(" -loop 1 -r " + fps + " -i ").append(StoragePaths.overlayPath).append(" -loop 1 -i ").append(snapshotPath);
        // Video_music.mp3 in TEMP_DIR is used when it exists; otherwise temp.mp3 in the temp audio
        // folder is used.
        String audioPath = file.exists() ? file.getAbsolutePath() : tempAudio.getAbsolutePath();
        // Filter graph: amovie with loop=0 repeats the audio and asetpts restamps it as [a]. Input
        // 1 is scaled to the output size and overlaid on the frames at 0:0, then the snapshot
        // (input 2) goes on top as [v]. The looped inputs have no end, so -t sets the length.
        String filter = ":loop=0,asetpts=N/SR/TB[a];[1:v]scale=" + MyApplication.outputWidth + ":" + MyApplication.outputHeight
                + "[ovr];[0:v][ovr]overlay=0:0[ovr2];[ovr2][2:v]overlay=0:0[v]";
        StringBuilder command = builder.append(" -filter_complex amovie=" + audioPath + filter)
                .append(" -strict experimental -map [v] -map [a] -c:v copy -c:a aac -t ").append(seconds)
                .append(" -c:v libx264 -preset ultrafast -pix_fmt yuv420p ").append(absolutePath);
        new Thread(new ExportRunnable(this, seconds, command, absolutePath)).start();
    }

    /**
     * Defaults: 2.5 s per slide, a delay unit of 9, playing true, no completed render and empty
     * image, sticker and category lists.
     */
    public PreviewActivity2() {
        frameDelayUnit = 9;
        renderedFrames = Collections.synchronizedList(new ArrayList<>());
        playing = true;
        handler = new Handler();
        restartRequested = false;
        renderComplete = false;
        ratioIndex = 0;
        imageList = new ArrayList<>();
        stickerCategories = new ArrayList<>();
        stickerPaths = new ArrayList<>();
        slideDuration = 2.5f;
        // registerForActivityResult must run before the activity reaches STARTED, which the
        // constructor guarantees. Each launcher sends its result to a PreviewCallback with
        // selector 0 to 3.
        editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PreviewCallback(this, 0));
        musicLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PreviewCallback(this, 1));
        themeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PreviewCallback(this, 2));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PreviewCallback(this, 3));
    }

    /**
     * Removes pendingRunnable from handler, releases the music player and dismisses progressDialog
     * if it is showing, so its window is not leaked. frameRunnable has already been removed by
     * stopRenderTask in onPause.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        PreviewRunnable runnable = pendingRunnable;
        if (runnable != null) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
        MediaPlayer player = videoView;
        if (player != null) {
            player.pause();
            videoView.release();
        }
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

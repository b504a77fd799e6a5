/*
 * Turns a picked video into a 1000x1000 square working copy and hosts the editing screen around
 * it. onCreate copies overlay.png from the assets to storage if it is missing and empties the
 * .Tempvideos folder. It then resolves the "path" extra to a file path through the document,
 * downloads and media providers. From that path it builds a 12-argument command, which
 * ProcessRunnable runs on a new thread while a non-cancelable progress dialog is shown. Other
 * methods read sticker and theme folders from StoragePaths into the shared lists and build the
 * theme thumbnail strip. They also start a FrameRenderTask for the chosen theme's frames.
 * previewTask is stopped on pause and on back, and leaving asks for confirmation.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.StickerCategoryModel;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Theme;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.TextStrickers.ClgSingleFingerView;
import com.bumptech.glide.Glide;
import com.cbr.gradienttextview.GradientTextView;

import storage.StoragePaths;

import util.PathBuilder;

import androidx.activity.result.ActivityResultLauncher;

import ui.BaseActivity;
import ui.CancelListener;
import components.DialogYesListener;
import components.FrameAdapter;
import ui.PreviewTask;
import ui.ResultCallback;
import ui.StickerCategoryAdapter;
import ui.ThumbClickListener;
import ui.ProcessRunnable;

import androidx.activity.result.contract.ActivityResultContracts;

import adapters.PreviewListener;
import adapters.StickerPicker;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import storage.AppStorage;
import frame.FrameImageLoader;
import frame.FrameRenderTask;

import sorting.ThemeZipComparator;

public class VideoPreviewActivity extends BaseActivity implements PreviewListener {

    /**
     * Parsed from the intent's "path" extra in onCreate.
     */
    public Uri videoUri;
    /**
     * Absolute path of Temp_Video.mp4 inside .Tempvideos, and the last argument of the command.
     */
    public String outputPath;
    public ImageView previewImage;
    public FrameLayout themeFrame;
    public ClgSingleFingerView clgSingleFingerView, clgSingleFingerView2;
    public View rootView;
    public VideoView videoView;
    public LayoutInflater inflater;
    public LinearLayout optionLayoutOne, optionLayoutTwo, optionLayoutThree;
    public ImageView iconOne, iconThree, iconFour, iconTwo;
    public TextView labelOne, labelTwo, labelThree, labelFour;
    public RecyclerView categoryRecycler, effectRecycler;
    public FrameAdapter effectAdapter;
    public StickerPicker effectHolder;
    /**
     * Created during construction, so it is bound to the main thread's looper.
     */
    public final Handler handler = new Handler();
    /**
     * Final and built at construction, so onPause and onBackPressed can stop it at any time.
     */
    public final PreviewTask previewTask = new PreviewTask(this, 1);
    public final ArrayList stickerCategories = new ArrayList();
    public final ArrayList stickerItems = new ArrayList();
    public FrameRenderTask themeLoader;
    public ArrayList themes;
    public RelativeLayout controlsLayout;
    public Dialog creatingDialog;
    public TextView progressText, statusText;
    public GradientTextView percentText;
    public ImageView backgroundImage;
    public StickerCategoryAdapter pagerAdapter;
    /**
     * Index of the theme whose thumbnail shows the selected marker; loadThemeFrames updates it.
     */
    public int selectedThemeIndex = 0;
    public static final int defaultPosition = 0;
    public Dialog exitDialog;
    /**
     * Both launchers are registered in field initializers because AndroidX requires registration
     * before the activity is started; each ResultCallback is told apart by its second argument.
     */
    public final ActivityResultLauncher activityResultLauncher1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 0));
    public final ActivityResultLauncher activityResultLauncher2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 1));

    @Override
    public final void onEffectSelected(Bitmap bitmap, int position) {
        // The position is stored in SelectEffectActivity's static field before the adapter
        // redraws, so the adapter can mark the chosen cell.
        SelectEffectActivity.selectedPosition = position;
        effectAdapter.notifyDataSetChanged();

        // Position 0 means no effect, so the preview is cleared whatever bitmap was passed.
        if (position == 0) bitmap = null;
        if (bitmap == null) {
            previewImage.setImageBitmap(null);
            return;
        }

        // The shared output size is set to 1000x1000, matching the square video the command
        // produces.
        MyApplication.outputWidth = 1000;
        MyApplication.outputHeight = 1000;

        // The bitmap is stretched to exactly 1000x1000, ignoring its aspect ratio; false picks
        // unfiltered scaling.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, MyApplication.outputWidth, MyApplication.outputHeight, false);
        previewImage.setImageBitmap(scaledBitmap);
    }

    /**
     * Resets all four option icons and labels to black and hides the three option panels.
     */
    public final void applyBlackTint() {
        iconOne.setColorFilter(getResources().getColor(R.color.black));
        iconTwo.setColorFilter(getResources().getColor(R.color.black));
        iconThree.setColorFilter(getResources().getColor(R.color.black));
        iconFour.setColorFilter(getResources().getColor(R.color.black));

        labelOne.setTextColor(getResources().getColor(R.color.black));
        labelTwo.setTextColor(getResources().getColor(R.color.black));
        labelThree.setTextColor(getResources().getColor(R.color.black));
        labelFour.setTextColor(getResources().getColor(R.color.black));

        optionLayoutOne.setVisibility(View.GONE);
        optionLayoutTwo.setVisibility(View.GONE);
        optionLayoutThree.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        // -1 means no effect is chosen when the screen opens.
        SelectEffectActivity.selectedPosition = -1;
        this.inflater = LayoutInflater.from(this);

        // The overlay is copied from the assets only once; an existing file is kept as it is.
        File file = new File(AppStorage.baseDir, "overlay.png");

        if (!file.exists()) {
            AssetManager assetManager = getAssets();
            try (InputStream inputStream = assetManager.open("overlay.png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    // The PNG format is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.themes = new ArrayList();

        videoUri = Uri.parse(getIntent().getStringExtra("path"));

        String[] list;
        // The temp folder is created, or emptied of its top-level entries, so no earlier output is
        // left behind.
        File tempDir = new File(AppStorage.baseDir, ".Tempvideos");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        } else if (tempDir.isDirectory() && (list = tempDir.list()) != null) {
            for (String name : list) {
                new File(tempDir, name).delete();
            }
        }

        File outputFile = new File(tempDir, "Temp_Video.mp4");
        outputPath = outputFile.getAbsolutePath();

        if (videoUri != null) {
            creatingDialog = new Dialog(this);
            creatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            creatingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            creatingDialog.setContentView(R.layout.dialog_creating_video2);
            creatingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The dialog cannot be dismissed while the conversion runs.
            creatingDialog.setCancelable(false);

            progressText = creatingDialog.findViewById(R.id.progressText);
            percentText = creatingDialog.findViewById(R.id.dialog_sub);
            percentText.setText("0%");
            LottieAnimationView lottieAnimationView = creatingDialog.findViewById(R.id.iv_Loading);

            lottieAnimationView.setAnimation("animation.json");
            lottieAnimationView.playAnimation();
            progressText.setText(getString(R.string.video_fixing));

            MediaPlayer mediaPlayer = MediaPlayer.create(this, videoUri);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            // All 12 slots are filled, from index 0 to 11, before the thread starts.
            String[] command = new String[12];
            // "-y" allows an existing output file to be overwritten.
            command[0] = "-y";
            command[1] = "-i";

            // Resolve a file system path for the picked video
            Uri uri = videoUri;
            // Only document URIs go through the provider-specific branches; any other URI is
            // looked up or taken as a path directly.
            boolean documentUri = DocumentsContract.isDocumentUri(getApplicationContext(), uri);
            String inputPath = null;
            // Labelled block: each `break resolvePath` skips the remaining lookup and keeps
            // whatever inputPath holds.
            resolvePath:
            {
                String[] selectionArgs;
                String selection;
                if (documentUri) {
                    // The document id has the form "primary:Movies/a.mp4". The part after the
                    // colon is appended to the external storage directory, giving
                    // .../Movies/a.mp4. Only the primary volume is resolved; another volume's id
                    // leaves the path unset.
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            inputPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                        break resolvePath;
                    }
                    if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        // A numeric downloads document id is looked up in the public downloads; any
                        // other (such as "msf:12") leaves the path unset.
                        String id = DocumentsContract.getDocumentId(uri);
                        if (!TextUtils.isDigitsOnly(id)) {
                            break resolvePath;
                        }
                        uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(id));
                        selection = null;
                        selectionArgs = null;
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // An id of "video:42" queries the video collection with _id=42. An unknown
                        // type keeps the document URI, and an id with no colon gives an empty
                        // argument array.
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        String type = split[0];
                        if ("image".equals(type)) {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        selectionArgs = split.length > 1 ? new String[]{split[1]} : new String[0];
                        selection = "_id=?";
                    } else {
                        selection = null;
                        selectionArgs = null;
                    }
                } else {
                    selection = null;
                    selectionArgs = null;
                }
                // Any failure in the _data lookup leaves inputPath null.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // Try-with-resources closes the cursor; a null cursor or a missing column
                    // throws and lands in the catch.
                    try (Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        if (cursor.moveToFirst()) {
                            inputPath = cursor.getString(columnIndex);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme())) {
                    // A plain path is taken as it is: parsed, a "#" or "?" in a name would end it.
                    inputPath = uri.getScheme() == null ? getIntent().getStringExtra("path") : uri.getPath();
                }
            }

            // Without a path there is nothing to convert: it says so and the screen closes.
            if (inputPath == null) {
                Toast.makeText(this, "Not supported video format Please choose another.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The resolved path is the only input.
            command[2] = inputPath;
            command[3] = "-filter_complex";
            // The background is stretched to 1000x1000 and blurred. The foreground is scaled to fit
            // in 1000x1000 with its aspect ratio kept and centred. For example, a 400x500 input
            // becomes 800x1000 placed at x=(1000-800)/2=100, and a 500x400 one 1000x800 at y=100.
            command[4] = "[0:v]scale=1000:1000,setdar=1:1,gblur=sigma=20[bg];[0:v]scale=1000:1000:force_original_aspect_ratio=decrease[ov];[bg][ov]overlay=(W-w)/2:(H-h)/2[mix]";
            // The filter's [mix] output is the video stream.
            command[5] = "-map";
            command[6] = "[mix]";
            command[7] = "-map";
            // "0:a?" maps the input's audio if it has any; the trailing "?" lets videos without
            // audio through.
            command[8] = "0:a?";
            // The output is written at 25 frames per second.
            command[9] = "-r";
            command[10] = "25";
            command[11] = outputPath;

            // The duration extra defaults to 0 when absent and is passed along with the command.
            long duration = getIntent().getLongExtra("duration", 0);
            // The dialog is shown before the thread starts, so it is up while the command runs off
            // the main thread.
            creatingDialog.show();
            new Thread(new ProcessRunnable(this, duration, command)).start();
        }
    }

    /**
     * Each entry in the sticker folder becomes a category pointing at its thumb.png, with the flag
     * initially false.
     */
    public final void loadStickerCategories() {
        this.stickerCategories.clear();

        for (File file : new File(StoragePaths.getStickerPath(this)).listFiles()) {
            this.stickerCategories.add(new StickerCategoryModel(PathBuilder.appendPath(file, new StringBuilder(), "/thumb.png"), false));
            file.getAbsolutePath();
        }
    }

    /**
     * Lists one category's files, skipping any whose absolute path contains "thumb", which drops
     * the thumbnail image.
     */
    public final void loadStickerItems(String categoryName) {
        this.stickerItems.clear();

        File file = new File(StoragePaths.getStickerPath(this) + "/" + categoryName);
        if (file.isDirectory()) {
            for (File stickerFile : file.listFiles()) {
                String absolutePath = stickerFile.getAbsolutePath();
                if (!absolutePath.contains("thumb")) {
                    this.stickerItems.add(absolutePath);
                }
            }
        }

    }

    /**
     * Rebuilds the theme thumbnail strip from scratch. Theme folders with fewer than four entries
     * are deleted from disk, including the files one level down. Every other folder contributes
     * its thumb.png, and each thumbnail gets a click listener.
     */
    public final void loadEffectThumbnails() {
        LinearLayout linearLayout = this.findViewById(R.id.effectLayout);
        linearLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        ArrayList<String> thumbPaths = new ArrayList();
        File[] themeDirs = new File(StoragePaths.getThemePath(this)).listFiles();
        if(themeDirs != null) {
            for (File file : themeDirs) {
                File[] themeFiles = file.listFiles();
                if (themeFiles != null) {
                    // Folders with fewer than four entries are incomplete and get removed
                    if (themeFiles.length < 4) {
                        for (File entry : themeFiles) {
                            if (entry.isDirectory()) {
                                for (File nestedFile : entry.listFiles()) {
                                    // File.delete does not remove a non-empty folder, so nested
                                    // files go first.
                                    nestedFile.delete();
                                }
                            }
                            entry.delete();
                        }
                        // Runs after its entries are removed, so the folder itself can be deleted.
                        file.delete();
                    } else {
                        thumbPaths.add(file.getAbsolutePath() + "/thumb.png");
                    }
                }
            }
        }
        ArrayList thumbViews = new ArrayList(thumbPaths.size());

        ArrayList<View> selectedMarkers = new ArrayList<>(thumbPaths.size());
        for (int position = 0; position < thumbPaths.size(); position++) {
            View itemView = inflater.inflate(R.layout.custom_items_effect, linearLayout, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivThumb);
            ImageView selectedMark = (ImageView) itemView.findViewById(R.id.selectedtheme_img);

            Glide.with(getApplicationContext()).load(thumbPaths.get(position)).into(imageView);

            // Only the thumbnail at selectedThemeIndex shows its marker at first.
            if (this.selectedThemeIndex == position) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
            }
            // Every listener shares selectedMarkers, which is filled as the loop goes on, so at
            // click time it holds the marker of every thumbnail.
            imageView.setOnClickListener(new ThumbClickListener(this, selectedMarkers, selectedMark, position));
            View itemRoot = itemView.findViewById(R.id.relMain);
            thumbViews.add(imageView);
            selectedMarkers.add(selectedMark);
            linearLayout.addView(itemRoot);
        }

    }

    /**
     * Each entry in the theme folder becomes a Theme with its name, the Theme5/thumb.png path and
     * the "squre" folder path; the last is read back through getZip.
     */
    public final void loadThemes() {
        this.themes.clear();

        File file = new File(StoragePaths.getThemePath(this));
        if (file.isDirectory()) {
            for (File absoluteFile : file.listFiles()) {
                this.themes.add(new Theme(absoluteFile.getAbsoluteFile().getName(), absoluteFile.getAbsoluteFile() + "/Theme5/thumb.png", absoluteFile.getAbsoluteFile() + "/squre"));
            }
        }
    }

    /**
     * Stops any running frame task first, so only one FrameRenderTask drives backgroundImage at a
     * time.
     */
    public final void loadThemeFrames(int themeIndex) {
        FrameRenderTask frameRenderTask = this.themeLoader;
        if (frameRenderTask != null) {
            frameRenderTask.stop();
        }
        this.selectedThemeIndex = themeIndex;

        ArrayList arrayList = new ArrayList();
        File file = new File(((Theme) this.themes.get(themeIndex)).getZip());
        // The theme's "squre" folder is listed, skipping any path that contains "thumb".
        for (File file2 : file.listFiles()) {
            String absolutePath = file2.getAbsolutePath();
            if (!absolutePath.contains("thumb")) {
                arrayList.add(absolutePath);
            }
        }

        // The list is sorted with ThemeZipComparator(4), and its size n sets the frame count.
        Collections.sort(arrayList, new ThemeZipComparator(4));

        ArrayList arrayList2 = new ArrayList();
        // The names run from theme_1.png to theme_(n-1).png; with five non-thumb files they are
        // theme_1 to theme_4.
        for (int index = 1; index < arrayList.size(); index++) {
            arrayList2.add(file.getAbsolutePath() + "/theme_" + index + ".png");
        }
        // One FrameImageLoader is created on first use and shared through its static instance.
        if (FrameImageLoader.instance == null) {
            FrameImageLoader.instance = new FrameImageLoader();
        }
        FrameImageLoader frameImageLoader = FrameImageLoader.instance;
        FrameRenderTask renderTask = new FrameRenderTask(frameImageLoader, this.backgroundImage, arrayList2);
        this.themeLoader = renderTask;
        renderTask.start();
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        super.onDestroy();
        Dialog dialog = this.exitDialog;
        if (dialog != null && dialog.isShowing()) {
            this.exitDialog.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Preview playback stops whenever the screen leaves the foreground.
        this.previewTask.stopPreview();
    }

    @Override
    public final void onBackPressed() {
        PreviewTask task = this.previewTask;
        if (task != null) {
            task.stopPreview();
        }

        // Back never leaves directly: it stops the preview and asks for confirmation, with the yes
        // and cancel actions handled by DialogYesListener and CancelListener.
        AlertDialog.Builder createBuilder = new AlertDialog.Builder(this);
        String message = getString(R.string.if_you_leave_this_page_your_changes_will_be_lost_are_you_sure_want_to_exit);
        createBuilder.setMessage(message);
        createBuilder.setTitle(getString(R.string.confirmation));
        // The dialog can be closed only through one of its buttons.
        createBuilder.setCancelable(false);
        createBuilder.setPositiveButton(getString(R.string.yes), new DialogYesListener(this, 0));
        createBuilder.setNegativeButton(getString(R.string.cancel), new CancelListener(7));
        AlertDialog dialog = createBuilder.create();
        dialog.show();
        // AlertDialog creates its buttons only once it is shown, so the colours are set after
        // show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

/*
 * Lets the user frame one picture to the selected effect's crop size, then saves it and returns
 * its location to the caller. The picture's location comes in the "mUrl" extra and the save target
 * in the "imagePath" extra. In crop mode the user picks a region in an ImageCropView locked to the
 * effect's width:height. In full mode the whole picture sits over a blurred copy of itself inside
 * a frame with the same ratio. Done scales the chosen result to exactly the crop size, saves it
 * through Function.saveBitmap and finishes with that value under "cropUrl", showing an
 * interstitial on alternate runs first.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Crop;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.SplashActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Extra.MagicConst;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

/**
 * The cropMode flag decides both what updateCropMode shows and which bitmap DoneClickListener
 * captures, so the two must change together.
 */
public class CropActivity extends AppCompatActivity {

    AppCompatTextView btnCrop;
    AppCompatTextView btnFull;
    private boolean cropMode = true;
    ImageCropView imgCropView;
    ImageView imgDone;
    ProgressBar progress_crop;
    private String savepath;
    ImageView imgView;
    ImageView imgViewBg;
    FrameLayout layoutBlur;
    LinearLayout layoutFull;
    SeekBar mSeekBarBlur;
    ImageView imgBack;

    private Uri imageUri;
    private Bitmap originalBitmap;
    private String filePath;
    private Bitmap croppedBitmap;

    /**
     * Resolves a content or file Uri to a filesystem path, returning null for any form it does not
     * recognise. On SDK 19 and up, document Uris from the external storage, downloads and media
     * providers are taken apart by their document id. Other content Uris are looked up through
     * their "_data" column.
     */
    public static String getPathFromURI(Context context, Uri uri) {
        String selection = null;
        int i;
        String[] selectionArgs = null;
        if (Build.VERSION.SDK_INT >= 19) {
            i = 1;
        } else {
            i = 0;
        }
        // Before SDK 19 every Uri takes this first branch, since document Uris cannot be checked
        // there.
        if (i == 0 || !DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } else if (isExternalStorageDocument(uri)) {
            // An id such as "primary:DCIM/a.jpg" becomes the external storage directory plus
            // "/DCIM/a.jpg". A non-primary volume falls through to the final null.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if (!isDownloadsDocument(uri)) {
            if (isMediaDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" queries the images table with _id = 42. The prefix
                // picks the image, video or audio table.
                String[] split = documentId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {
            // The downloads document id is read as a numeric row id and appended to the public
            // downloads uri. Newer versions give "raw:" and the file's path instead, or another
            // prefixed id that is no row id, which gives null.
            String id = DocumentsContract.getDocumentId(uri);
            // For example "raw:/storage/emulated/0/Download/a.jpg" yields
            // "/storage/emulated/0/Download/a.jpg" after dropping the four-character prefix.
            if (id.startsWith("raw:")) {
                return id.substring(4);
            }
            return TextUtils.isDigitsOnly(id) ? getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null) : null;
        }
        return null;
    }

    /**
     * Returns the "_data" value of the first matching row, or null when the query gives no cursor
     * or no rows. The cursor is closed in the finally block even when the query or the column
     * lookup throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // "_data" column, rather than returning -1.
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                return cursor.getString(columnIndexOrThrow);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports a cancellation to the caller with an empty intent and no "cropUrl" extra.
        finishWithResult(null, true);
    }

    /**
     * When cancel is true, url is ignored and RESULT_CANCELED is sent. Otherwise url is attached
     * as "cropUrl" with RESULT_OK. Either way the activity finishes.
     */
    private void finishWithResult(String url, boolean cancel) {
        int resultCode;
        Intent intent = new Intent();
        if (cancel) {
            resultCode = RESULT_CANCELED;
        } else {
            intent.putExtra("cropUrl", url);
            resultCode = RESULT_OK;
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        this.btnCrop = (AppCompatTextView) findViewById(R.id.btnCrop);
        this.btnFull = (AppCompatTextView) findViewById(R.id.btnFull);
        this.imgBack = (ImageView) findViewById(R.id.imgBack);
        this.imgCropView = (ImageCropView) findViewById(R.id.imgCropView);
        this.imgDone = (ImageView) findViewById(R.id.imgDone);
        this.progress_crop = (ProgressBar) findViewById(R.id.progress_crop);
        this.imgView = (ImageView) findViewById(R.id.imgView);
        this.imgViewBg = (ImageView) findViewById(R.id.imgViewBg);
        this.layoutBlur = (FrameLayout) findViewById(R.id.layoutBlur);
        this.layoutFull = (LinearLayout) findViewById(R.id.layoutFull);
        this.mSeekBarBlur = (SeekBar) findViewById(R.id.mSeekBarBlur);
        // The same extra is used both as a Uri for imgView and, through filePath, as a plain path
        // for decodeFile and the crop view. decodeFile gives null if the string is not a readable
        // file path.
        this.imageUri = Uri.parse(getIntent().getStringExtra("mUrl"));
        this.savepath = getIntent().getStringExtra("imagePath");
        this.filePath = this.imageUri.toString();
        this.originalBitmap = BitmapFactory.decodeFile(this.filePath, new BitmapFactory.Options());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.layoutBlur.getLayoutParams();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int h = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Fit the blur frame to the screen while keeping the effect's crop aspect ratio
        if (screenWidth < h) {
            layoutParams.width = screenWidth;
            layoutParams.height = (MagicConst.selectedEffectClass.getCrop_height() * screenWidth) / MagicConst.selectedEffectClass.getCrop_width();
        } else {
            layoutParams.width = (MagicConst.selectedEffectClass.getCrop_width() * h) / MagicConst.selectedEffectClass.getCrop_height();
            layoutParams.height = h;
        }
        new StringBuilder().append("Width : ").append(screenWidth).append("\tHeight : ").append(h);
        new StringBuilder().append("Width : ").append(MagicConst.selectedEffectClass.getCrop_width()).append("\tHeight : ").append(MagicConst.selectedEffectClass.getCrop_height()).append("\nF_Width : ").append(layoutParams.width).append("\tF_Height : ").append(layoutParams.height);
        this.layoutBlur.setLayoutParams(layoutParams);
        // Starts in crop mode, because cropMode is initialised to true.
        updateCropMode(this.cropMode);
        this.btnCrop.setOnClickListener(new CropClickListener());
        this.btnFull.setOnClickListener(new FullClickListener());
        this.imgDone.setOnClickListener(new DoneClickListener());
        this.imgBack.setOnClickListener(new BackClickListener());
        // setMin exists only from API 26. On older devices the bar can reach 0, which
        // BlurSeekBarListener clamps to 1.
        if (Build.VERSION.SDK_INT >= 26) {
            this.mSeekBarBlur.setMin(1);
        }
        // 25 matches CropUtil's maxRadius, the largest radius its setRadius accepts.
        this.mSeekBarBlur.setMax(25);
        this.mSeekBarBlur.setProgress(10);
        this.mSeekBarBlur.setOnSeekBarChangeListener(new BlurSeekBarListener());
    }

    /**
     * Resets both tab backgrounds before highlighting the selected one, so exactly one appears
     * active.
     */
    private void updateCropMode(boolean isCropMode) {
        this.btnFull.setBackgroundResource(R.drawable.category_bg);
        this.btnCrop.setBackgroundResource(R.drawable.category_bg);
        if (isCropMode) {
            this.btnCrop.setBackgroundResource(R.drawable.category_bg_full);
            this.imgCropView.setVisibility(View.VISIBLE);
            this.layoutFull.setVisibility(View.GONE);
            // Crop mode reloads the file into the crop view and reapplies the ratio on every
            // switch, so a previous crop selection is not kept.
            this.imgCropView.setImageFilePath(this.filePath);
            this.imgCropView.setAspectRatio(MagicConst.selectedEffectClass.getCrop_width(), MagicConst.selectedEffectClass.getCrop_height());
            return;
        }
        this.btnFull.setBackgroundResource(R.drawable.category_bg_full);
        this.imgCropView.setVisibility(View.GONE);
        this.layoutFull.setVisibility(View.VISIBLE);
        // Full mode draws the blurred copy asynchronously at radius 5 into the background. The
        // sharp picture goes into imgView on top. The seek bar's starting value of 10 only takes
        // effect once the user releases it.
        CropUtil.from(getApplicationContext()).setBitmap(this.originalBitmap).setRadius(5.0f).setAsync(true).into(this.imgViewBg);
        this.imgView.setImageURI(this.imageUri);
    }

    class CropClickListener implements View.OnClickListener {
        CropClickListener() {
        }

        public void onClick(View view) {
            CropActivity.this.cropMode = true;
            CropActivity.this.updateCropMode(CropActivity.this.cropMode);
        }
    }

    class FullClickListener implements View.OnClickListener {
        FullClickListener() {
        }

        public void onClick(View view) {
            CropActivity.this.cropMode = false;
            CropActivity.this.updateCropMode(CropActivity.this.cropMode);
        }
    }

    class DoneClickListener implements View.OnClickListener {
        DoneClickListener() {
        }

        public void onClick(View view) {
            // Hiding the done button while the save runs prevents a second tap from starting
            // another capture.
            CropActivity.this.imgDone.setVisibility(View.GONE);
            CropActivity.this.progress_crop.setVisibility(View.VISIBLE);
            // Crop mode takes the selected region. Full mode renders the whole blur frame, with
            // the background and the picture on top, as one bitmap.
            Bitmap croppedBitmap = CropActivity.this.cropMode ? CropActivity.this.imgCropView.getCroppedImage() : Function.getViewBitmap(CropActivity.this.layoutBlur);
            // Scaling with filtering to the effect's exact crop width and height means both modes
            // hand back the same pixel size, whatever the frame measured on screen.
            CropActivity.this.croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, MagicConst.selectedEffectClass.getCrop_width(), MagicConst.selectedEffectClass.getCrop_height(), true);
            // An interstitial is shown on every other crop
            if (MagicConst.cropMagic) {
                // MagicConst.cropMagic is shared static state that flips on each done. If it is
                // true on one done, an ad is attempted and the flag is cleared; the next done sets
                // it back without an ad.
                MagicConst.cropMagic = false;
                if (SplashActivity.googleInterstitialAd != null && SplashActivity.googleInterstitialAd.isLoaded()) {
                    SplashActivity.googleInterstitialAd.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            Log.e("onAdLoaded: ", "Admopb ad ;load");
                        }

                        // A failed load requests another ad right away, so one may be ready next
                        // time.
                        public void onAdFailedToLoad(int i) {
                            SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        public void onAdOpened() {
                        }

                        public void onAdLeftApplication() {
                        }

                        // When an ad is shown, the bitmap is saved and the result delivered only
                        // after it is closed. A fresh ad is requested first for the next turn.
                        public void onAdClosed() {
                            SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                            CropActivity.this.finishWithResult(Function.saveBitmap(CropActivity.this.savepath, CropActivity.this.croppedBitmap), false);
                        }

                        public void onAdClicked() {
                        }
                    });
                    SplashActivity.googleInterstitialAd.show();
                    return;
                }
                // If no loaded ad is available, a new interstitial is created and starts loading
                // for later, and the result is returned at once without an ad.
                SplashActivity.googleInterstitialAd = new InterstitialAd(CropActivity.this.getApplicationContext());
                SplashActivity.googleInterstitialAd.setAdUnitId(Ads.google_full);
                SplashActivity.googleInterstitialAd.loadAd(new AdRequest.Builder().build());
                CropActivity.this.finishWithResult(Function.saveBitmap(CropActivity.this.savepath, CropActivity.this.croppedBitmap), false);
                return;
            }
            MagicConst.cropMagic = true;
            CropActivity.this.finishWithResult(Function.saveBitmap(CropActivity.this.savepath, CropActivity.this.croppedBitmap), false);
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View view) {
            // Routes the back icon through onBackPressed, so it also reports a cancellation.
            CropActivity.this.onBackPressed();
        }
    }

    class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Re-blurs only when the user lifts their finger, not on every progress change, so each
         * drag starts a single blur task.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            new StringBuilder().append("Progress: ").append(progress);
            // setRadius maps a radius of 0 to the maximum of 25, so without this clamp a bar at
            // its minimum would show the strongest blur.
            if (progress == 0) {
                progress = 1;
            }
            CropUtil.from(CropActivity.this.getApplicationContext()).setBitmap(CropActivity.this.originalBitmap).setRadius((float) progress).setAsync(true).into(CropActivity.this.imgViewBg);
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    }
}

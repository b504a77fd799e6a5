/*
 * Offers three ways to start a slideshow and handles the single-image crop flow. onCreate wires
 * the three option rows and the back icon to OptionClickListener with codes 0 to 3. Every onResume
 * rescans the device's MP3 files into MyApplication.musicList and wipes the working folders and
 * in-memory selections, so each visit starts fresh. When a picker returns an image,
 * onActivityResult turns its Uri into a file path where possible and launches UCropActivity for a
 * square crop. The crop result comes back under request code 69 and is sent on to
 * SelectEffectActivity together with an interstitial.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.yalantis.ucrop.UCropActivity;

import options.OptionsHolder;

import storage.StoragePaths;

import ui.BaseActivity;
import ui.OptionClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import storage.AppStorage;

import callback.NavigationCallback;

import audio.AudioTrack;

public class SelectOptionActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
     * older instance's teardown does not clear a newer one.
     */
    public static SelectOptionActivity instance;
    public LinearLayout singleLayout;
    public LinearLayout multipleLayout;
    public LinearLayout videoLayout;

    /**
     * Returns the "_data" column of the first matching row. Returns null when the query yields no
     * cursor, no rows or no "_data" column. The cursor is closed on both the normal and the
     * exception path, and any exception is rethrown.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                path = cursor.getString(cursor.getColumnIndex("_data"));
            }
            if (cursor == null) {
                return path;
            }
            cursor.close();
            return path;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result but RESULT_OK, such as a cancel, only records the failure and stops.
        if (resultCode != RESULT_OK) {
            MyApplication.isResultOk = false;
            return;
        }
        MyApplication.isResultOk = true;

        // Request code 69 is the one used below for the crop launch, so any other code is handled
        // as an image picker result whose Uri is in intent.getData().
        if (requestCode != 69) {
            Uri data = intent.getData();
            String filePath = null;
            Uri contentUri = null;
            // Document Uris from the three system providers are resolved each in their own way;
            // plain content and file Uris are handled further down.
            if (DocumentsContract.isDocumentUri(getApplicationContext(), data)) {
                if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                    // Document ids here have the form volume:relative path, e.g.
                    // primary:DCIM/a.jpg becomes <external storage root>/DCIM/a.jpg; an id for any
                    // other volume leaves filePath null.
                    String[] split = DocumentsContract.getDocumentId(data).split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                    // A numeric downloads document id is looked up in the public downloads; any other
                    // (such as "msf:12") leaves the path unset.
                    String id = DocumentsContract.getDocumentId(data);
                    if (TextUtils.isDigitsOnly(id)) {
                        filePath = getDataColumn(getApplicationContext(), ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
                    }
                } else if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                    // Media ids have the form type:row id, e.g. image:42 queries the images table
                    // with _id=42 and returns that row's _data.
                    String[] split = DocumentsContract.getDocumentId(data).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    filePath = getDataColumn(getApplicationContext(), contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(data.getScheme())) {
                // For this photos authority the last path segment of the Uri is used directly as
                // the path; other content Uris are queried for their _data column.
                if ("com.google.android.apps.photos.content".equals(data.getAuthority())) {
                    filePath = data.getLastPathSegment();
                } else {
                    filePath = getDataColumn(getApplicationContext(), data, null, null);
                }
            } else if ("file".equalsIgnoreCase(data.getScheme())) {
                filePath = data.getPath();
            }
            // Without a file path (another volume, or a provider that gives none) the crop reads
            // the picked Uri itself.
            Uri inputUri = filePath == null ? data : Uri.fromFile(Collections.singletonList(new File(filePath)).get(0));
            // The crop always writes to the same cache file, so each crop replaces the previous
            // one.
            Uri outputUri = Uri.fromFile(new File(getCacheDir(), "CropImage.jpg"));
            Intent cropIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
            // A 1:1 aspect ratio and a 1440-pixel cap on each side make the crop output square and
            // at most 1440x1440.
            bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
            bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
            bundle.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
            bundle.putInt("com.yalantis.ucrop.MaxSizeY", 1440);

            // The compression format name goes into the OptionsHolder payload Bundle, which is
            // then merged into the crop extras so that UCrop writes JPEG.
            OptionsHolder options = new OptionsHolder(9);
            ((Bundle) options.payload).putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());

            bundle.putAll((Bundle) options.payload);
            cropIntent.setClass(this, UCropActivity.class);
            cropIntent.putExtras(bundle);
            startActivityForResult(cropIntent, 69);
            return;
        }

        // The cropped image's Uri comes back under the same OutputUri key that was sent with the
        // crop request.
        final Uri croppedUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (croppedUri != null) {
            // The orientation is set to square to match the 1:1 crop. The cropped file's path goes
            // to SelectEffectActivity as processedImagePath, and that Intent is handed to
            // NavigationCallback with code 7 when the interstitial is shown.
            MyApplication.setOrientation(this, "square");
            Intent intent3 = new Intent(this, SelectEffectActivity.class);
            intent3.putExtra("processedImagePath", croppedUri.getPath());
            MyApplication.instance.showInterstitialAd(this, new NavigationCallback(this, 7, intent3));
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_option);
        instance = this;
        MyApplication.instance.loadBanner(this, (ViewGroup) findViewById(R.id.flBanner));
        multipleLayout = findViewById(R.id.llMultiple);
        singleLayout = findViewById(R.id.llSingle);
        videoLayout = findViewById(R.id.llVideo);
        multipleLayout.setOnClickListener(new OptionClickListener(this, 0));
        singleLayout.setOnClickListener(new OptionClickListener(this, 1));
        videoLayout.setOnClickListener(new OptionClickListener(this, 2));
        findViewById(R.id.ivBack).setOnClickListener(new OptionClickListener(this, 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reads only the rows that MediaStore flags as music, oldest first by date_added.
        Cursor query = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0", null, "date_added");
        AudioTrack musicModel;
        ArrayList arrayList = new ArrayList();
        // musicList is reset first and filled only after the loop completes, so if the scan fails
        // as a whole the list is left empty rather than stale.
        MyApplication.musicList = new ArrayList();
        try {
            // The loop body runs once before moveToNext is checked; with no rows, that pass throws
            // inside the inner try and adds nothing.
            query.moveToFirst();
            do {
                try {
                    // Keeps only paths ending in .mp3 or .MP3 (a mixed case such as .Mp3 is not
                    // kept) and skips any path containing temp.mp3; a failing row is logged and
                    // skipped without stopping the scan.
                    if (query.getString(query.getColumnIndexOrThrow("_data")).endsWith(".mp3") || query.getString(query.getColumnIndexOrThrow("_data")).endsWith(".MP3")) {
                        musicModel = new AudioTrack();
                        musicModel.path = query.getString(query.getColumnIndexOrThrow("_data"));
                        query.getString(query.getColumnIndexOrThrow("duration"));
                        if (!musicModel.path.contains("temp.mp3")) {
                            arrayList.add(musicModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (query.moveToNext());
            MyApplication.musicList = arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }

        // SelectedImage is created if missing and then emptied, as are .lastvideos and new_temp.
        // Only top-level entries are deleted, and a non-empty subfolder stays because File.delete
        // fails on it.
        File file = new File(AppStorage.baseDir, "SelectedImage");
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File delete : files) {
                delete.delete();
            }
        }

        // The output size goes back to 1000x1000 and the current selection is cleared, so every
        // visit starts a new project.
        MyApplication.outputWidth = 1000;
        MyApplication.outputHeight = 1000;
        StoragePaths.currentSelection = null;

        File file1 = new File(AppStorage.baseDir, ".lastvideos");
        if (file1.exists()) {
            File[] files1 = file1.listFiles();
            if (files1 != null) {
                for (File delete2 : files1) {
                    delete2.delete();
                }
            }
        }

        File file3 = new File(AppStorage.baseDir, "new_temp");
        if (file3.exists()) {
            File[] files3 = file3.listFiles();
            if (files3 != null) {
                for (File delete2 : files3) {
                    delete2.delete();
                }
            }
        }

        File file4 = new File(AppStorage.baseDir, "SelectedImage");
        if (file4.exists()) {
            File[] files4 = file4.listFiles();
            if (files4 != null) {
                for (File delete2 : files4) {
                    delete2.delete();
                }
            }
        }

        // The emptied selection list is also saved, so the stored copy matches the one in memory.
        MyApplication.selectedImages.clear();
        MyApplication.saveSelectedImages(this, MyApplication.selectedImages);
        MyApplication.instance.selectedItems.clear();
        MyApplication.instance.isEditing = false;
        MyApplication.instance.currentItem = null;
        MyApplication.instance.isEditing = false;
        MyApplication.instance.imageItems.clear();
        // Removes the temporary bitmap left over from earlier editing.
        File file5 = new File(AppStorage.baseDir, "bitmap_temp.png");
        if (file5.exists()) {
            file5.delete();
        }

        MyApplication.instance.selectedItems.clear();
        MyApplication.instance.imageItems.clear();
        System.gc();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static reference lets go of this screen once it is gone.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

/*
 * Lists every video in the device's media store, newest modified first, grouped by the folder each
 * video sits in. Each row read from the cursor goes into its folder's list and also into one
 * running list, and that list fills a leading "All" folder. The finished list replaces the static
 * `folders`. Its folder names fill the album spinner, and AlbumItemListener handles any selection.
 * A banner ad is requested when "All" holds six or more videos. Otherwise a no-data layout is
 * shown.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Folder;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageDataFolder;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import ui.AlbumItemListener;
import ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import storage.AppStorage;

import util.PathUtils;

public class VideoGalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity instance; it is replaced wholesale near the end of each
     * onCreate.
     */
    public static ArrayList folders = new ArrayList();
    public Spinner albumSpinner;
    public LinearLayout layoutNoData;
    public ProgressBar progressBar;
    public ImageView spinnerArrow;
    public RecyclerView videoRecycler;
    public ImageView backButton;
    public LinearLayout selectedItemLayout;
    public static TextView titleView;
    @Override
    public void onClick(View view) {
        // The back arrow closes the screen, and the selected-album strip opens the spinner's
        // drop-down; any other view is ignored.
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                return;
            case R.id.lnSelectedItem:
                albumSpinner.performClick();
                // Scale -1 mirrors the arrow vertically, so it points one way while the spinner is
                // on screen and the other way otherwise.
                spinnerArrow.setScaleY(albumSpinner.isShown() ? -1f : 1f);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);

        // Each visit to the gallery starts with a fresh, empty selection list in the application.
        MyApplication.selectedItems = new ArrayList();
        MyApplication.selectedItems.clear();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layoutNoData = (LinearLayout) findViewById(R.id.layoutNoData);
        spinnerArrow = (ImageView) findViewById(R.id.ivSpinnerArrow);
        titleView = (TextView) findViewById(R.id.txtTitle);
        albumSpinner = (Spinner) findViewById(R.id.spinnerAlbum);
        selectedItemLayout = (LinearLayout)findViewById(R.id.lnSelectedItem);
        backButton = (ImageView)findViewById(R.id.imgBack);
        videoRecycler = (RecyclerView) findViewById(R.id.video_recycler);

        // Thumbnails are laid out three per row.
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        selectedItemLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        File dir = AppStorage.baseDir;

        ArrayList folderList = new ArrayList();
        ArrayList imageList = new ArrayList();
        ContentResolver contentResolver = getContentResolver();
        // Only _data, duration, bucket_display_name and date_added are read in the loop below.
        String[] projection = {"_id", "title", "_data", "bucket_display_name", "duration", "date_added"};
        // Rows arrive newest-modified first, so the first video seen for a folder is the newest
        // one, and it becomes that folder's thumbnail and date.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                "date_modified DESC");
        // "All" is added only when the query returned rows, so whenever the list is non-empty,
        // index 0 is "All".
        if (cursor != null && cursor.getCount() > 0) {
            folderList.add(new Folder("All"));
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow("date_added"));
                String folderName;
                // With no bucket name, the name of the file's parent directory is used instead.
                if (bucketName == null) {
                    File parentFile = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getParentFile();
                    Objects.requireNonNull(parentFile);
                    folderName = parentFile.getName();
                } else {
                    folderName = bucketName;
                }
                String folderPath;
                // A folder named "0" is treated as the storage root: its path is fixed and its
                // videos are labelled "Internal Storage".
                if (folderName.equalsIgnoreCase("0")) {
                    bucketName = "Internal Storage";
                    folderPath = "/storage/emulated/0/";
                } else {
                    // For /storage/emulated/0/DCIM/Camera/a.mp4 with folder name Camera, the
                    // prefix before the last "Camera/" is /storage/emulated/0/DCIM/, and it is
                    // passed to PathUtils.append with the folder name and a slash.
                    folderPath = PathUtils.append(new StringBuilder().append(path.substring(0, path.lastIndexOf(folderName.concat("/")))),
                            folderName, "/");
                }
                // The key is the last path segment, and contains/indexOf find an existing entry
                // through Folder.equals.
                Folder folder = new Folder(new File(folderPath).getName());
                if (folderList.contains(folder)) {
                    ((Folder) folderList.get(folderList.indexOf(folder))).getArrayList()
                            .add(new ImageDataFolder(path, duration, bucketName, dateAdded));
                } else {
                    // Runs only for a folder's first, and so newest, video.
                    folder.setDirThumb(path);
                    folder.setDate(dateAdded);
                    folder.getArrayList().add(new ImageDataFolder(path, duration, bucketName, dateAdded));
                    folderList.add(folder);
                }
                ((Folder) folderList.get(folderList.indexOf(folder)))
                        .setTotalImages("" + ((Folder) folderList.get(folderList.indexOf(folder))).getArrayList().size());
                // Every video is collected here as well, for the "All" folder.
                imageList.add(new ImageDataFolder(path, duration, bucketName, dateAdded));
            }
        }

        // The first "All" folder collects every video
        if (folderList.size() > 0 && imageList.size() > 0) {
            ((Folder) folderList.get(0)).setTotalImages(imageList.size() + "");
            ((Folder) folderList.get(0)).setDirThumb(((ImageDataFolder) imageList.get(0)).getImagePath());
            ((Folder) folderList.get(0)).setDate(((ImageDataFolder) imageList.get(0)).getDate());
            ((Folder) folderList.get(0)).getArrayList().addAll(imageList);
        }
        // The cursor is closed only after "All" has been filled from the collected list.
        if (cursor != null) {
            cursor.close();
        }
        folders = folderList;
        if (folderList.size() > 0) {
            layoutNoData.setVisibility(View.GONE);
            // A banner is requested only when "All" holds at least six videos.
            if (((Folder) folders.get(0)).getArrayList().size() >= 6) {
                MyApplication.adManager.showBanner(this, (ViewGroup) findViewById(R.id.flBanner));
            }
            // Titles keep the same order as `folders`, so spinner position i names folders.get(i).
            String[] titles = new String[folders.size()];
            for (int i = 0; i < folders.size(); i++) {
                titles[i] = ((Folder) folders.get(i)).getFolderName();
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, titles);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            albumSpinner.setAdapter(dataAdapter);
            // The arrow starts mirrored.
            spinnerArrow.setScaleY(-1f);
            albumSpinner.setOnItemSelectedListener(new AlbumItemListener(this, titles));
        } else {
            layoutNoData.setVisibility(View.VISIBLE);
        }
        // The whole media query runs on the main thread in onCreate, so the progress bar is hidden
        // as soon as it ends, with or without results.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onBackPressed() {
        // Back closes the gallery directly.
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}

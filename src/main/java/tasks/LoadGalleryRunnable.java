/*
 * Builds the photo picker in two passes that share the activity's items list. The type 0 pass
 * reads every image in the media store, newest first, groups them by album name into Folder
 * objects, and then posts a type 1 copy of itself to the UI thread. The type 1 pass touches views,
 * so it must run there: it sets up the album grid, hides the loader, shows the empty view when no
 * album was found, and wires the picked-photo strip and Next.
 */
package tasks;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Folder;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageDataFolder;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import java.util.LinkedHashMap;

import common.GalleryAdapter;
import g3.StickerBackListener;

/**
 * The photo picker's loading, told apart by type.
 * 0, off the UI thread: the device's photos, newest first, grouped into one Folder per album.
 * 1, on the UI thread: shows the albums (or the no-data view), the picked photos and Next.
 */
public class LoadGalleryRunnable implements Runnable {
    public final GalleryActivity activity;
    public final int type;

    public LoadGalleryRunnable(GalleryActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (this.type == 0) {
            LinkedHashMap<String, Folder> albums = new LinkedHashMap<>();
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
            // Sorting by date added, newest first, makes each album's first row its newest photo,
            // so that photo becomes the thumbnail below. The cursor closes itself when the try
            // block ends.
            try (Cursor cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                // The resolver can return a null cursor; that case leaves the albums empty.
                while (cursor != null && cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    // Albums are keyed by display name alone, so two folders with the same name
                    // merge into one Folder.
                    Folder album = albums.get(name);
                    if (album == null) {
                        album = new Folder(name);
                        album.setDirThumb(cursor.getString(0));
                        albums.put(name, album);
                    }
                    album.getArrayList().add(new ImageDataFolder(cursor.getString(0), cursor.getString(2), false));
                }
            }
            // The linked map keeps albums in the order they were first met, so the album holding
            // the latest photo comes first.
            this.activity.items.addAll(albums.values());
            this.activity.runOnUiThread(new LoadGalleryRunnable(this.activity, 1));
            return;
        }
        this.activity.galleryAdapter = new GalleryAdapter(this.activity, null);
        this.activity.mainGridView.setAdapter(this.activity.galleryAdapter);
        this.activity.loaderImage.setVisibility(View.GONE);
        this.activity.noDataLayout.setVisibility(this.activity.items.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView picked = this.activity.findViewById(R.id.rvSelected);
        picked.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        picked.setAdapter(this.activity.pickerAdapter);
        this.activity.findViewById(R.id.txtNext).setOnClickListener(new StickerBackListener(8, this.activity));
    }
}

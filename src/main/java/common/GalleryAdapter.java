/*
 * Serves two grids of the picker from one class: with a null folder it lists the activity's
 * albums, otherwise the photos of the given folder. Binding loads each thumbnail with Glide and
 * attaches a tap handler for that position. Tapping an album builds a second adapter for that
 * folder, puts it on the sub grid and swaps which grid is visible. Tapping a photo either starts
 * the frame screen with it or appends it to the shared selection and refreshes the picker's strip.
 */
package common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Folder;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto.FrameActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.picker.GalleryActivity;

import java.io.IOException;

/**
 * The photo picker's grids. Without a folder: the albums; a tap opens the album's photos in the
 * sub grid. With one: its photos; a tap adds the photo to the slideshow's images, or, for a photo
 * frame ("frame" extra), opens the frame list with it.
 */
public class GalleryAdapter extends BaseAdapter {
    public final GalleryActivity activity;
    public final Folder folder;

    public GalleryAdapter(GalleryActivity activity, Folder folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public int getCount() {
        // The null folder picks the mode for every method: the albums come from activity.items,
        // and the photos come from the folder's list.
        return this.folder == null ? this.activity.items.size() : this.folder.getArrayList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.folder == null ? this.activity.items.get(position) : this.folder.getArrayList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false);
        }
        TextView label = view.findViewById(R.id.tvLabel);
        String path;
        if (this.folder == null) {
            Folder album = (Folder) getItem(position);
            path = album.getDirThumb();
            label.setText(album.getFolderName() + " (" + album.getArrayList().size() + ")");
            // Only album cells show the label, with the photo count, so an album of 12 photos
            // reads as its name followed by (12).
            label.setVisibility(View.VISIBLE);
        } else {
            path = this.folder.getArrayList().get(position).getImagePath();
        }
        Glide.with(this.activity).load(path).into((ImageView) view.findViewById(R.id.ivThumb));
        // The listener is set again on each bind, so a recycled view answers for its current
        // position.
        view.setOnClickListener(v -> onItemClick(position));
        return view;
    }

    public void onItemClick(int position) {
        if (this.folder == null) {
            Folder album = (Folder) getItem(position);
            // Each album gets a fresh adapter. The main grid is hidden rather than emptied, so its
            // adapter stays as it was.
            this.activity.subGridView.setAdapter(new GalleryAdapter(this.activity, album));
            this.activity.titleText.setText(album.getFolderName());
            this.activity.mainGridView.setVisibility(View.GONE);
            this.activity.subGridView.setVisibility(View.VISIBLE);
            return;
        }
        String path = this.folder.getArrayList().get(position).getImagePath();
        if (this.activity.getIntent().getBooleanExtra("frame", false)) {
            // Photo frame (single pick): the photo, and how far it is turned, go to the frame list.
            Intent intent = new Intent(this.activity, FrameActivity.class).putExtra("type", 2).putExtra("SELECTED_PHOTOS", path);
            try {
                // The EXIF rotation is 0, 90, 180 or 270; if reading the file fails, the extra is
                // left out.
                intent.putExtra("rotateImage", new ExifInterface(path).getRotationDegrees());
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.activity.startActivity(intent);
            return;
        }
        ImageData image = new ImageData();
        image.setImagePath(this.folder.getArrayList().get(position).getImagePath());
        // Nothing checks for repeats, so tapping one photo twice adds it twice to the selection.
        MyApplication.selectedImages.add(image);
        this.activity.pickerAdapter.notifyDataSetChanged();
    }
}

/*
 * Fills the video gallery's title and grid from the folder picked in its spinner.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoGalleryActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.Folder;

/**
 * The folder spinner of VideoGalleryActivity: the chosen folder's name goes in the title and its
 * videos in the grid.
 */
public class AlbumItemListener implements AdapterView.OnItemSelectedListener {
    public final VideoGalleryActivity activity;
    public final String[] titles;

    public AlbumItemListener(VideoGalleryActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The titles and the shared folder list are read at the same position, so both must hold
        // the folders in the same order.
        VideoGalleryActivity.titleView.setText(this.titles[position]);
        Folder folder = (Folder) VideoGalleryActivity.folders.get(position);
        // A fresh adapter replaces the grid's contents on each selection.
        this.activity.videoRecycler.setAdapter(new VideoGridAdapter(this.activity, folder.getArrayList()));
    }

    /**
     * With nothing selected, the grid keeps the last folder's videos.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Binds a list of ImageDataFolder entries to grid cells. Each cell loads the entry's image path
 * through Glide into the holder's image and shows the entry's size, read as milliseconds, as
 * minutes:seconds. A tap looks up the entry at the holder's current position and starts
 * VideoPreviewActivity with that entry's path and its size as the duration. The list given to the
 * constructor is held by reference, not copied, so the count and the cells follow whatever the
 * caller puts in it.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.VideoPreviewActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageDataFolder;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The video grid of VideoGalleryActivity: each video with its length (the list keeps it in size,
 * in milliseconds); a tap opens it in VideoPreviewActivity.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.Holder> {
    public final Activity activity;
    public final ArrayList<ImageDataFolder> videos;

    public VideoGridAdapter(Activity activity, ArrayList<ImageDataFolder> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public StickerCategoryAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells reuse StickerCategoryAdapter's Holder, built on the item_thumb layout.
        return new StickerCategoryAdapter.Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerCategoryAdapter.Holder holder, int position) {
        ImageDataFolder video = this.videos.get(position);
        Glide.with(this.activity).load(video.getImagePath()).into(holder.image);
        TextView label = holder.itemView.findViewById(R.id.tvLabel);
        // Integer division drops the leftover milliseconds: 125400 ms gives 125 s, shown as
        // "2:05". Locale.US keeps the digits ASCII whatever the device language is.
        long seconds = video.getSize() / 1000;
        label.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        label.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not taken from bind time, because the
            // bound position can be out of date by then.
            ImageDataFolder picked = this.videos.get(holder.getAdapterPosition());
            this.activity.startActivity(new Intent(this.activity, VideoPreviewActivity.class)
                    .putExtra("path", picked.getImagePath()).putExtra("duration", picked.getSize()));
        });
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}

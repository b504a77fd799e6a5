/*
 * Shows image files by path as thumbnails, loaded with Glide into item_thumb cells. Each tap
 * passes the clicked view and the path bound to that cell to the listener set through
 * setOnItemClickListener; with no listener set, taps are ignored. The constructor keeps the
 * caller's list itself, so the owner's changes show after a notify call.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;

/**
 * A grid of sticker images, by their file paths. A tap hands the path to the listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {
    private final ArrayList<String> paths;
    private final Context context;
    /**
     * Set after construction, and may stay null.
     */
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String path);
    }

    public GalleryAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The path is captured at bind time, so a tap sends this path even if the list changed
        // after binding without a notify.
        String path = this.paths.get(position);
        Glide.with(this.context).load(path).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onItemClick(v, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            // ivThumb has to exist in item_thumb, the layout onCreateViewHolder inflates.
            this.image = view.findViewById(R.id.ivThumb);
        }
    }
}

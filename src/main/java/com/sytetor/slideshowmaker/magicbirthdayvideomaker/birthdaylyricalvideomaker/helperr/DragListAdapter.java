package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of photos, numbered in play order. A long press starts a drag; a move reorders the list
 * itself. Its items are of type T, and path gives each one's file.
 */
public abstract class DragListAdapter<T> extends RecyclerView.Adapter<DragListAdapter.Holder> {
    protected final Activity activity;
    private final OnStartDragListener dragListener;
    private final ArrayList<T> mItems;

    public DragListAdapter(Activity activity, OnStartDragListener dragListener, ArrayList<T> items) {
        this.activity = activity;
        this.dragListener = dragListener;
        this.mItems = items;
    }

    public ArrayList<T> getmItems() {
        return this.mItems;
    }

    public void onItemMove(int from, int to) {
        Collections.swap(this.mItems, from, to);
        notifyItemMoved(from, to);
    }

    protected abstract String path(T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = path(this.mItems.get(position));
        // Keyed by the file's time too, so an edited photo is shown anew when the list rebinds.
        Glide.with(this.activity).load(path).signature(new ObjectKey(new File(path).lastModified())).into(holder.image);
        holder.label.setText(String.valueOf(position + 1));
        holder.label.setVisibility(View.VISIBLE);
        holder.itemView.setOnLongClickListener(v -> {
            this.dragListener.onStartDrag(holder);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;

        public Holder(View view) {
            super(view);
            this.image = view.findViewById(R.id.ivThumb);
            this.label = view.findViewById(R.id.tvLabel);
        }
    }
}

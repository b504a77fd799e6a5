package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The arrange list: the photos, numbered in play order. A long press starts a drag; a move
 * reorders the list itself (the app's selected images) and keeps the new order.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.Holder> {
    private final Activity activity;
    private final OnStartDragListener dragListener;
    private final ArrayList<ImageData> mItems;

    public RecyclerListAdapter(Activity activity, OnStartDragListener dragListener, ArrayList<ImageData> items) {
        this.activity = activity;
        this.dragListener = dragListener;
        this.mItems = items;
    }

    public ArrayList<ImageData> getmItems() {
        return this.mItems;
    }

    public void onItemMove(int from, int to) {
        Collections.swap(this.mItems, from, to);
        notifyItemMoved(from, to);
        MyApplication.saveSelectedImages(this.activity, this.mItems);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.activity).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(this.activity).load(this.mItems.get(position).getImagePath()).into(holder.image);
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

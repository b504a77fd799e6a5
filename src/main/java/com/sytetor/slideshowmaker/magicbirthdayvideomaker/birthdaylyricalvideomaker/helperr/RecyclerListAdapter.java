package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr;

import android.app.Activity;
import android.content.Intent;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity.ImageEditActivity;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Model.ImageData;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;

import java.util.ArrayList;

/**
 * The arrange list: the photos (the app's selected images), numbered in play order. A move keeps
 * the new order. A tap opens the photo in the editor, which changes the file in place.
 */
public class RecyclerListAdapter extends DragListAdapter<ImageData> {

    public RecyclerListAdapter(Activity activity, OnStartDragListener dragListener, ArrayList<ImageData> items) {
        super(activity, dragListener, items);
    }

    @Override
    public void onItemMove(int from, int to) {
        super.onItemMove(from, to);
        MyApplication.saveSelectedImages(this.activity, getmItems());
    }

    @Override
    protected String path(ImageData item) {
        return item.getImagePath();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        String path = getmItems().get(position).getImagePath();
        holder.itemView.setOnClickListener(v -> this.activity.startActivity(
                new Intent(this.activity, ImageEditActivity.class).putExtra("image_path", path)));
    }
}

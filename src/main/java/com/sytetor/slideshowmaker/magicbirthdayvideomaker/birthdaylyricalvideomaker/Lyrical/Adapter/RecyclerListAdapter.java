/*
 * The reorder list, the numbering and the drag handling come from DragListAdapter; this subclass
 * only supplies each item's path and adds the tap. The tap reports the row's position to
 * OnClickImageEdit.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Lyrical.Adapter;

import android.app.Activity;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.DragListAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr.OnStartDragListener;

import java.util.ArrayList;

/**
 * The lyrical video's photos (their paths), numbered in play order; a tap asks to edit the photo.
 */
public class RecyclerListAdapter extends DragListAdapter<String> {
    private final OnClickImageEdit imageEdit;

    public RecyclerListAdapter(Activity activity, OnStartDragListener dragListener, ArrayList<String> items, OnClickImageEdit imageEdit) {
        super(activity, dragListener, items);
        this.imageEdit = imageEdit;
    }

    @Override
    protected String path(String item) {
        // Items are already file paths, so each one is its own path.
        return item;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getAdapterPosition is read when the tap happens, so after a drag the tap reports the
        // row's current place, not the one it was bound at.
        holder.itemView.setOnClickListener(v -> this.imageEdit.onClickImageEdit(holder.getAdapterPosition()));
    }

    public interface OnClickImageEdit {
        void onClickImageEdit(int position);
    }
}

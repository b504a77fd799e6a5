/*
 * Shows an ordered list of image paths as numbered thumbnails, reordered or shortened through the
 * onItemMove and onItemDismiss callbacks of ItemTouchHelperAdapter. paths and labels are parallel
 * lists kept by reference from the caller, and each move or removal edits both at the same index,
 * so they must start the same length. Each bind sets the row number from its position and gives
 * the add button a listener holding that position, which is why moves and removals lead to
 * rebinding.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import touch.ItemTouchHelperAdapter;
import touch.ItemTouchHelperViewHolder;
import touch.OnStartDragListener;
import util.PathBuilder;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    public final Activity activity;
    public final ArrayList labels;
    public final OnStartDragListener listener;
    public ArrayList paths;
    /**
     * Set by each onItemMove call: true after a real move, false when both positions were equal,
     * so it reflects only the latest move.
     */
    public Boolean reordered = false;

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final ImageView addButton;
        public final TextView numberText;
        public final ImageView thumbImage;

        public ItemViewHolder(View view) {
            super(view);
            numberText = view.findViewById(R.id.textNumber);
            thumbImage = view.findViewById(R.id.ivThumb);
            addButton = view.findViewById(R.id.ivadd);
        }

        @Override
        public final void onItemSelected() {}

        @Override
        public final void onItemClear() {}
    }

    public RecyclerListAdapter(Activity activity, OnStartDragListener startDragListener, ArrayList pathList, ArrayList labelList) {
        this.listener = startDragListener;
        paths = pathList;
        this.activity = activity;
        labels = labelList;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override // ItemTouchHelperAdapter
    public final void onDragFinished() {
        if (reordered) {
            notifyDataSetChanged();
        }
    }

    @Override // ItemTouchHelperAdapter
    public final void onItemDismiss(int position) {
        // Example: with five rows, dismissing position 2 leaves four, and the range call below
        // rebinds rows 2 and 3.
        paths.remove(position);
        labels.remove(position);
        notifyItemRemoved(position);
        // The rows after it move up one: they are bound again, for their numbers and the
        // positions their add buttons keep.
        notifyItemRangeChanged(position, paths.size() - position);
    }

    @Override // ItemTouchHelperAdapter
    public final void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            this.reordered = false;
            return;
        }
        // Example with [A,B,C,D]: moving 1 to 3 adds B at index 4, giving [A,B,C,D,B], then
        // removes index 1, giving [A,C,D,B]; moving 3 to 1 adds D at index 1 and removes the old
        // copy, now at index 4, giving [A,D,B,C].
        String path = (String) paths.get(fromPosition);
        if (fromPosition > toPosition) {
            paths.add(toPosition, path);
            paths.remove(fromPosition + 1);
            labels.add(toPosition, labels.get(fromPosition));
            labels.remove(fromPosition + 1);
        } else {
            paths.add(toPosition + 1, path);
            paths.remove(fromPosition);
            labels.add(toPosition + 1, labels.get(fromPosition));
            labels.remove(fromPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
        this.reordered = true;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        String path = (String) paths.get(position);
        ThumbLongClickListener longClickListener = new ThumbLongClickListener(this, itemViewHolder);
        Glide.with(activity.getApplicationContext()).load((String) paths.get(position)).into(itemViewHolder.thumbImage);
        itemViewHolder.numberText.setText(String.valueOf(position + 1));
        itemViewHolder.thumbImage.setOnLongClickListener(longClickListener);
        // The position is fixed at bind time and stays right only because moves and dismissals
        // lead to rebinding.
        AddClickListener clickListener = new AddClickListener(this, position);
        itemViewHolder.addButton.setOnClickListener(clickListener);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // The layout must contain textNumber, ivThumb and ivadd, the three views ItemViewHolder
        // looks up.
        View itemView = PathBuilder.inflate(group, R.layout.grid_selected_item1, group, false);
        return new ItemViewHolder(itemView);
    }
}

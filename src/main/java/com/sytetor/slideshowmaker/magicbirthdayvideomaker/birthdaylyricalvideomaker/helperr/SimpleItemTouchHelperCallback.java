/*
 * Lets the user reorder a DragListAdapter's photos by dragging. The ItemTouchHelper asks this
 * callback which directions are allowed and reports each step over a neighbour to the adapter's
 * onItemMove. When the item is dropped, every row is refreshed. Long press is off, so a drag
 * starts only when code calls the helper's startDrag.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag in any direction moves a photo of a photo list; there is no swipe.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final DragListAdapter<?> adapter;

    public SimpleItemTouchHelperCallback(DragListAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Each step over another row is one call. Returning true tells the helper the swap was
        // made.
        this.adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The numbers follow the new order once the drag ends.
        this.adapter.notifyDataSetChanged();
    }
}

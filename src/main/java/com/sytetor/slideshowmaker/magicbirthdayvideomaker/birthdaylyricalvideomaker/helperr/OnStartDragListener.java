package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.helperr;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user starts to drag an item of a list, so that its ItemTouchHelper takes it.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

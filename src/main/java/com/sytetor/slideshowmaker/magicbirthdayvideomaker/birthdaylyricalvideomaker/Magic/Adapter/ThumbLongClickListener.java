package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Magic.Adapter;

import android.view.View;

/**
 * A long press on a thumbnail of the arrange grid picks the photo up to drag it.
 */
public class ThumbLongClickListener implements View.OnLongClickListener {
    private final RecyclerListAdapter adapter;
    private final RecyclerListAdapter.ItemViewHolder holder;

    public ThumbLongClickListener(RecyclerListAdapter adapter, RecyclerListAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.listener.onStartDrag(this.holder);
        return true;
    }
}

/*
 * Adds the same fixed pixel gap around every item of a RecyclerView; FrameActivity uses it to
 * space its grid cells.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.imageeditor.editPhoto;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applying the offset on all four sides makes neighbouring cells 2 × offset apart, e.g. 14
        // px for 7, while outer edges get only 7.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }

}

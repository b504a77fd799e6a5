/*
 * Gives every item the same inset on all four sides: 8 dp turned into pixels by the screen
 * density. At density 2.75, Math.round(22.0) gives 22 px.
 */
package util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts 8 dp around each item of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(8 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}

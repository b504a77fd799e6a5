package touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row, for example on a long press of its thumbnail.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

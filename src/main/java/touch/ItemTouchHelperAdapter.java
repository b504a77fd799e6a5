package touch;

/**
 * A list that the user reorders by dragging: told of each move and when the drag ends.
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    void onDragFinished();
}

/*
 * ItemTouchHelper callback that allows only vertical drags and no swipes. onMove passes the source
 * and target adapter positions to move, which asks the QueueAdapter to reorder and returns its
 * answer. Subclasses such as DragSwipeCallback override move to target another adapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Reorders queue rows by dragging; drags are started from the row's handle.
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {
    private final QueueAdapter adapter;

    public DragTouchCallback(QueueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down are the drag directions; 0 means no swipe direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, a drag starts only when code calls startDrag, such as from a
        // handle.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning move's result tells ItemTouchHelper whether the row actually moved.
        return move(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * Hook for subclasses; this default reorders the queue adapter given at construction.
     */
    protected boolean move(int fromPosition, int toPosition) {
        return adapter.moveItem(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

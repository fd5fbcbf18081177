package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Reorders playlist rows by dragging, started from the row's handle through the screen's
 * DragStartListener. Swipes stay with the row's SwipeLayout, whose delete removes the member.
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {
    private final SongListAdapter adapter;

    public DragSwipeCallback(SongListAdapter adapter, DragStartListener dragStartListener) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

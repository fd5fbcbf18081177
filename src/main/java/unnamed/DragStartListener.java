package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row's drag handle is pressed, so the screen can start the drag on its
 * ItemTouchHelper.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder, Song song);
}

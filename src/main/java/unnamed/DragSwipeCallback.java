package unnamed;

/**
 * Reorders playlist rows by dragging, started from the row's handle through the screen's
 * DragStartListener. Swipes stay with the row's SwipeLayout, whose delete removes the member.
 */
public class DragSwipeCallback extends DragTouchCallback {
    private final SongListAdapter adapter;

    public DragSwipeCallback(SongListAdapter adapter, DragStartListener dragStartListener) {
        super(null);
        this.adapter = adapter;
    }

    @Override
    protected boolean move(int fromPosition, int toPosition) {
        return adapter.moveItem(fromPosition, toPosition);
    }
}

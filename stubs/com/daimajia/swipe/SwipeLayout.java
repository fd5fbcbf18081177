/*
 * Slides the surface only sideways and keeps a single bottom view. The library maps each edge
 * given to addDrag to its own view and drags Top and Bottom edges vertically. Here a later addDrag
 * replaces the earlier one, and every edge but Left is treated as a right-edge swipe.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for daimajia's SwipeLayout (not served): its last child is the surface, which a
 * horizontal drag slides aside to show the bottom view given to addDrag; released past half the
 * bottom view's width it opens, else it closes. a(listener) adds a SwipeListener, whose a/b/c/d
 * are the library's onClose/onStartClose/onOpen/onStartOpen as the callers name them.
 */
public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Top, Right, Bottom }

    public interface SwipeListener {
        void a(SwipeLayout layout);

        void b(SwipeLayout layout);

        void c(SwipeLayout layout);

        void d(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private View bottomView;
    private boolean leftSwipeEnabled = true, rightSwipeEnabled = true, open, dragging;
    private float downX, startX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void a(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void addDrag(DragEdge edge, View child) {
        dragEdge = edge;
        bottomView = child;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    // +1 when the bottom view sits at the left edge (the surface moves right to show it), else -1.
    // As in the library, each edge's swipe is switched by its own flag: left edge, left swipe.
    private int side() {
        return dragEdge == DragEdge.Left ? 1 : -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) place(surface().getTranslationX());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean track(MotionEvent ev) {
        if (bottomView == null || getChildCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                startX = surface().getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && (side() > 0 ? leftSwipeEnabled : rightSwipeEnabled)) {
                    dragging = true;
                    setPressed(false);
                    cancelLongPress();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    for (SwipeListener l : listeners) {
                        if (open) l.b(this); else l.d(this);
                    }
                }
                if (dragging) {
                    place(startX + dx);
                    for (SwipeListener l : listeners) l.onUpdate(this, (int) surface().getTranslationX(), 0);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // Both velocities are always zero here, and the open-or-close choice rests only on
                // the half-width position, whereas the library passes its drag helper's release
                // velocities.
                for (SwipeListener l : listeners) l.onHandRelease(this, 0, 0);
                boolean toOpen = Math.abs(surface().getTranslationX()) > bottomView.getWidth() / 2f;
                place(toOpen ? side() * bottomView.getWidth() : 0);
                if (toOpen != open) {
                    open = toOpen;
                    for (SwipeListener l : listeners) {
                        if (open) l.c(this); else l.a(this);
                    }
                }
                return true;
        }
        return dragging;
    }

    private void place(float x) {
        if (bottomView == null) return;
        int width = bottomView.getWidth();
        x = side() > 0 ? Math.max(0, Math.min(width, x)) : Math.max(-width, Math.min(0, x));
        surface().setTranslationX(x);
        bottomView.setTranslationX(showMode == ShowMode.PullOut ? x - side() * width : 0);
    }
}

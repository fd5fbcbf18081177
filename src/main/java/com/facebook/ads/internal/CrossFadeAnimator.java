/*
 * Swaps a view's background between two drawables, either at once or by cross-fading through a
 * TransitionDrawable built for each direction. setVisible with reversed set heads toward
 * fromDrawable, otherwise toward toDrawable. An animated change marks the state as in progress and
 * posts a Runnable on the handler; after the duration it sets the plain end drawable and the
 * settled state. Each call first drops pending posts, so only the latest direction can complete.
 */
package com.facebook.ads.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;

public class CrossFadeAnimator implements VisibilityAnimation {

    final View view;
    State state = State.REVERSE_ANIMATED;

    final Drawable fromDrawable;
    final Drawable toDrawable;

    private TransitionDrawable forwardTransition;
    private TransitionDrawable reverseTransition;
    private final int duration;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object, and the delayed completions run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * @param view         The view to animate the background on
     * @param duration     The duration in milliseconds
     * @param fromDrawable The drawable to start with
     * @param toDrawable   The drawable to end with
     */
    public CrossFadeAnimator(View view, int duration, Drawable fromDrawable, Drawable toDrawable) {
        this.duration = duration;
        this.view = view;

        this.fromDrawable = fromDrawable;
        this.toDrawable = toDrawable;

        // Two transitions let each direction start from its own first layer; cross-fade makes the
        // first layer fade out instead of staying drawn beneath the second.
        forwardTransition = new TransitionDrawable(new Drawable[]{fromDrawable, toDrawable});
        forwardTransition.setCrossFadeEnabled(true);
        reverseTransition = new TransitionDrawable(new Drawable[]{toDrawable, fromDrawable});
        reverseTransition.setCrossFadeEnabled(true);
        ViewUtils.setBackground(this.view, forwardTransition);
    }

    /**
     * Drops a pending completion and rewinds both transitions to their first layer, then settles
     * the state: ANIMATING or REVERSE_ANIMATED become REVERSE_ANIMATED, while ANIMATED or
     * REVERSE_ANIMATING become ANIMATED. The background drawable itself is left as it is.
     */
    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        forwardTransition.resetTransition();
        reverseTransition.resetTransition();
        state = state == State.ANIMATING || state == State.REVERSE_ANIMATED ? State.REVERSE_ANIMATED : State.ANIMATED;
    }

    @Override
    public final State getState() {
        return state;
    }

    @Override
    public void setVisible(boolean animated, boolean reversed) {
        if (reversed) {
            handler.removeCallbacksAndMessages(null);
            if (!animated) {
                ViewUtils.setBackground(view, fromDrawable);
                state = State.REVERSE_ANIMATED;
            } else {
                state = State.REVERSE_ANIMATING;

                ViewUtils.setBackground(view, reverseTransition);
                reverseTransition.startTransition(duration);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        state = State.REVERSE_ANIMATED;
                        ViewUtils.setBackground(view, fromDrawable);
                    }
                }, duration);
            }
        } else {
            handler.removeCallbacksAndMessages(null);
            if (!animated) {
                ViewUtils.setBackground(view, toDrawable);
                state = State.ANIMATED;
            } else {
                state = State.ANIMATING;

                ViewUtils.setBackground(view, forwardTransition);
                forwardTransition.startTransition(duration);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        state = State.ANIMATED;
                        ViewUtils.setBackground(view, toDrawable);
                    }
                }, duration);
            }
        }
    }
}

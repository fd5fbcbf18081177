/*
 * Drives a view's layout height with a ValueAnimator that rewrites the view's LayoutParams on
 * every frame. expand shows the view and moves the height from expandedHeight to collapsedHeight,
 * ending in ANIMATED. collapse moves it from collapsedHeight to expandedHeight, then hides the
 * view and ends in REVERSE_ANIMATED. Starting either direction strips the listeners from a running
 * animator before cancelling it. As a result, only an outside cancel such as reset triggers a
 * cancel listener, which jumps to the opposite end without animating.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimator implements VisibilityAnimation {

    final View view;
    State state = State.REVERSE_ANIMATED;
    @Nullable
    ValueAnimator animator;

    private final int duration;
    private final int collapsedHeight;
    private final int expandedHeight;

    public HeightAnimator(View view, int duration, int collapsedHeight, int expandedHeight) {
        this.view = view;
        this.duration = duration;
        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;
    }

    @Override
    public void setVisible(boolean animate, boolean fade) {
        if (fade) {
            collapse(animate);
        } else {
            expand(animate);
        }
    }

    @Override
    public void reset() {
        // Cancelling with listeners attached runs onAnimationCancel: a running expand falls back
        // to collapse(false), and a running collapse to expand(false).
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final State getState() {
        return state;
    }

    /**
     * Shows the view first so the height change is visible while it runs. The animation always
     * starts from expandedHeight, not from the current height, so an expand that interrupts a
     * collapse restarts from that end.
     */
    void expand(boolean animate) {
        ViewUtils.show(view);
        if (animate) {
            state = State.ANIMATING;
            int from = expandedHeight;
            int to = collapsedHeight;
            final View view = this.view;

            // Listeners are removed before cancel so the old animation's cancel handler cannot
            // jump the view to the opposite end and overwrite the state just set.
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = createAnimator(from, to, view);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                    state = State.ANIMATED;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // collapse(false) sets the height to expandedHeight, hides the view and
                    // records REVERSE_ANIMATED. It leaves animator alone, and animator is cleared
                    // next.
                    collapse(false);
                    if (animator != null) {
                        animator.removeAllListeners();
                        animator = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = collapsedHeight;
            view.setLayoutParams(layoutParams);
            state = State.ANIMATED;
        }
    }

    void collapse(boolean animate) {
        if (animate) {
            state = State.REVERSE_ANIMATING;
            int from = collapsedHeight;
            int to = expandedHeight;
            final View view = this.view;

            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = createAnimator(from, to, view);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = State.REVERSE_ANIMATED;
                    ViewUtils.hide(view);

                    if (animator != null) {
                        animator.removeAllListeners();
                        animator = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // expand(false) shows the view at collapsedHeight and records ANIMATED.
                    expand(false);
                    if (animator != null) {
                        animator.removeAllListeners();
                        animator = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = expandedHeight;
            view.setLayoutParams(layoutParams);
            ViewUtils.hide(view);
            state = State.REVERSE_ANIMATED;
        }
    }

    /**
     * Each update reads, edits and reassigns the LayoutParams so the view lays out again, which
     * requires the view to already have LayoutParams. For example, from 200 to 0, the default
     * accelerate-decelerate interpolator gives 100 at half the duration.
     */
    private ValueAnimator createAnimator(int from, int to, final View view) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}

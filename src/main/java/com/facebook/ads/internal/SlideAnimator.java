/*
 * Slides a view vertically by animating translationY with a ValueAnimator. slideIn shows the view
 * and moves it from startTranslation to endTranslation, settling in ANIMATED. slideOut moves it
 * back to startTranslation and then hides it, settling in REVERSE_ANIMATED. A new slide strips and
 * cancels the running one so its listeners stay quiet. An outside cancel through reset, by
 * contrast, lets the cancel listener jump to the opposite end without animating.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;

public class SlideAnimator implements VisibilityAnimation {

    final View view;
    State state = State.REVERSE_ANIMATED;
    @Nullable
    ValueAnimator animator;

    private final int duration;
    private final int startTranslation;
    private final int endTranslation;

    public SlideAnimator(View view, int duration, int startTranslation, int endTranslation) {
        this.view = view;
        this.duration = duration;
        this.startTranslation = startTranslation;
        this.endTranslation = endTranslation;
    }

    @Override
    public void setVisible(boolean animate, boolean fade) {
        if (fade) {
            slideOut(animate);
        } else {
            slideIn(animate);
        }
    }

    @Override
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final State getState() {
        return state;
    }

    /**
     * Each animated slide starts from its fixed start value, not from the current translation. For
     * example, with startTranslation 100 and endTranslation 0, slideIn always runs from 100 to 0,
     * even if a slide-out had reached 50.
     */
    void slideIn(boolean animate) {
        ViewUtils.show(view);
        if (animate) {
            state = State.ANIMATING;
            int from = startTranslation;
            int to = endTranslation;
            final View view = this.view;

            // Listeners are removed before cancel so the replaced animation's onAnimationCancel
            // cannot call slideOut(false) and hide the view that is sliding in.
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = createAnimator(view, from, to);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                    state = State.ANIMATED;
                    clearAnimator();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // slideOut(false) puts the view at startTranslation, hides it and records
                    // REVERSE_ANIMATED.
                    slideOut(false);
                    clearAnimator();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            view.setTranslationY(endTranslation);
            state = State.ANIMATED;
        }
    }

    void slideOut(boolean animate) {
        if (animate) {
            state = State.REVERSE_ANIMATING;
            int from = endTranslation;
            int to = startTranslation;
            final View view = this.view;

            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            animator = createAnimator(view, from, to);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = State.REVERSE_ANIMATED;
                    ViewUtils.hide(view);
                    clearAnimator();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // slideIn(false) returns the view, shown, to endTranslation with state
                    // ANIMATED.
                    slideIn(false);
                    clearAnimator();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            view.setTranslationY(startTranslation);
            ViewUtils.hide(view);
            state = State.REVERSE_ANIMATED;
        }
    }

    /**
     * Each frame writes the animated integer to translationY, so the view moves in whole pixels.
     */
    private ValueAnimator createAnimator(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int translateY = (Integer) valueAnimator.getAnimatedValue();
                view.setTranslationY(translateY);
            }
        });
        return animator;
    }

    /**
     * Detaches the listeners and drops the reference, so a finished animator leaves no callbacks
     * behind and reset has nothing to cancel.
     */
    private void clearAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator = null;
        }
    }
}

/*
 * Shows or hides a view by animating its alpha with the view's ViewPropertyAnimator, and tracks
 * progress in the state field. When useHardwareLayer is set, it also shows the view through
 * ViewUtils before fading in and hides it once a fade-out ends. On end, each listener records the
 * settled state and detaches itself. On cancel, it returns the view to the alpha and state it
 * faded from, so reset, which cancels, undoes an interrupted fade.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class FadeAnimator implements VisibilityAnimation {

    final View view;
    final boolean useHardwareLayer;
    State state = State.REVERSE_ANIMATED;
    @Nullable
    ViewPropertyAnimator animator;

    private final int duration;

    public FadeAnimator(View view, int duration, boolean useHardwareLayer) {
        this.duration = duration;
        this.view = view;
        this.useHardwareLayer = useHardwareLayer;
    }

    /**
     * clearAnimation stops any view Animation. Cancelling the property animator fires
     * onAnimationCancel of the current listener, which restores the starting alpha and state.
     */
    @Override
    public void reset() {
        view.clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final State getState() {
        return state;
    }

    @Override
    public void setVisible(boolean animate, boolean fade) {
        if (fade) {
            state = State.REVERSE_ANIMATING;

            if (animate) {
                animator = view.animate()
                        .alpha(0)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (useHardwareLayer) {
                                    ViewUtils.hide(view);
                                }
                                state = State.REVERSE_ANIMATED;
                                if (animator != null) {
                                    animator.setListener(null);
                                    animator = null;
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (useHardwareLayer) {
                                    ViewUtils.show(view);
                                }
                                view.setAlpha(1f);
                                state = State.ANIMATED;
                                if (animator != null) {
                                    animator.setListener(null);
                                    animator = null;
                                }
                            }
                        });
            } else {
                // The cancel runs before alpha and state are set, because the cancel listener of a
                // running fade sets them itself and the lines below must override it. For example,
                // cancelling a running fade-out sets alpha 1 and ANIMATED, which the next two
                // lines replace with 0 and REVERSE_ANIMATED.
                if (animator != null) {
                    animator.cancel();
                }
                view.setAlpha(0);
                state = State.REVERSE_ANIMATED;
            }
        } else {
            state = State.ANIMATING;
            // A view hidden by ViewUtils.hide after an earlier fade-out must be shown again before
            // its alpha rise can be seen.
            if (useHardwareLayer) {
                ViewUtils.show(view);
            }
            if (animate) {
                animator = view.animate()
                        .alpha(1)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                state = State.ANIMATED;
                                if (animator != null) {
                                    animator.setListener(null);
                                    animator = null;
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (useHardwareLayer) {
                                    ViewUtils.hide(view);
                                }
                                view.setAlpha(0f);
                                state = State.REVERSE_ANIMATED;
                                if (animator != null) {
                                    animator.setListener(null);
                                    animator = null;
                                }
                            }
                        });
            } else {
                view.setAlpha(1);
                state = State.ANIMATED;
            }
        }
    }
}

/*
 * Switches a TextView's text color between activeColor and inactiveColor, either at once or with
 * an ObjectAnimator on the textColor property. setVisible with fade set goes from inactiveColor to
 * activeColor, otherwise from activeColor to inactiveColor. The state is derived by comparing
 * these colors.
 */
package com.facebook.ads.internal;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public class TextColorAnimator implements VisibilityAnimation {

    State state = State.REVERSE_ANIMATED;

    final int activeColor;
    @Nullable
    ValueAnimator animator;

    private final int duration;
    private final int inactiveColor;
    private final View view;

    public TextColorAnimator(View view, int duration, int activeColor, int inactiveColor) {
        this.duration = duration;
        this.view = view;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }

    @Override
    public void setVisible(boolean animate, boolean fade) {
        // For example, fade false gives fromColor activeColor and toColor inactiveColor, so an
        // animated run reports ANIMATING and then ANIMATED.
        int fromColor = fade ? inactiveColor : activeColor;
        int toColor = fade ? activeColor : inactiveColor;
        animateColor(fromColor, toColor, animate);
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

    void animateColor(final int fromColor, final int toColor, boolean animate) {
        if (animate) {
            // If activeColor equals inactiveColor, every animated call takes the ANIMATING and
            // ANIMATED branches.
            state = fromColor == activeColor ? State.ANIMATING : State.REVERSE_ANIMATING;

            // The view must be a TextView or the cast throws ClassCastException; the property name
            // resolves to setTextColor(int).
            animator = ObjectAnimator.ofInt((TextView) view, "textColor", fromColor, toColor);
            // ArgbEvaluator blends each color channel separately; plain integer interpolation
            // would pass through unrelated colors.
            animator.setEvaluator(new ArgbEvaluator());
            animator.setDuration(duration);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state = fromColor == activeColor ? State.ANIMATED : State.REVERSE_ANIMATED;

                    if (animator != null) {
                        animator.removeAllListeners();
                        animator = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Puts the color back to fromColor at once. The state then comes from the
                    // non-animated branch, which compares that color with inactiveColor.
                    animateColor(toColor, fromColor, false);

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
            ((TextView) view).setTextColor(toColor);
            state = toColor == inactiveColor ? State.ANIMATED : State.REVERSE_ANIMATED;
        }
    }
}

/*
 * Animates a view's layout height to show or hide it, using the platform's short animation
 * duration. expand measures the view's natural height at the parent's width, shrinks it to zero,
 * makes it visible and grows it; collapse shrinks it from its current height and then hides it. In
 * both cases the height goes back to WRAP_CONTENT when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expands or collapses a layout by animating its height.
 */
public class LayoutAnimator {
    private final long duration;

    public LayoutAnimator(Context context) {
        // Read once from the framework's config_shortAnimTime resource, in milliseconds.
        duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void expand(View view) {
        View parent = (View) view.getParent();
        // An exact width with an unspecified height gives the height the content wants at the
        // parent's width, for example all lines of wrapped text.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Set to zero before VISIBLE so the view does not flash at full size for a frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, view.getMeasuredHeight(), false);
    }

    public void collapse(View view) {
        animateHeight(view, view.getHeight(), 0, true);
    }

    private void animateHeight(final View view, int from, int to, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                // WRAP_CONTENT lets an expanded view resize with its content later; a collapsed
                // view is GONE, so it takes no space either way.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.setDuration(duration).start();
    }
}

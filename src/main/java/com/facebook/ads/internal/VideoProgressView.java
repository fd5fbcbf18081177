/*
 * Shows a video player's playback progress as a thin horizontal ProgressBar. attachPlayer
 * subscribes listeners on the player's event bus. Progress and seek events read duration and
 * position and animate the bar a short step ahead, pause stops the running step, and completion
 * resets the bar to zero. lastProgress holds the last accepted position so the bar only moves
 * forward. detachPlayer unsubscribes and drops the player.
 */
package com.facebook.ads.internal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoProgressView extends RelativeLayout implements PlayerAttachable {

    /**
     * The bar's maximum, so 10000 stands for the full duration.
     */
    private static final int RESOLUTION = 10000;
    /**
     * Length in milliseconds of each step the bar animates ahead after an event, which keeps the
     * bar moving between events.
     */
    private static final int FLICKER_WATCHER_MILLIS = 250;
    /**
     * Six pixels scaled by ViewUtils.density, read once when the class is initialized.
     */
    private static final int barHeight = (int) (6 * ViewUtils.density);

    private ProgressBar progressBar;
    private ObjectAnimator progressAnimator;
    @Nullable
    private VideoPlayer player;

    private PlayerEventListener progressListener = new ProgressEventListener() {
        @Override
        public void handle(ProgressEvent progressEvent) {
            if (player != null) {
                int duration = player.getDuration();
                int position = player.getCurrentPositionInMillis();
                updateProgress(duration, position);
            }
        }
    };

    private PlayerEventListener pauseListener = new PauseEventListener() {
        @Override
        public void handle(PauseEvent pauseEvent) {
            cancelAnimation();
        }
    };

    private PlayerEventListener seekListener = new SeekEventListener() {
        @Override
        public void handle(SeekEvent seekEvent) {
            if (player != null) {
                int duration = player.getDuration();
                int position = player.getCurrentPositionInMillis();
                updateProgress(duration, position);
            }
        }
    };

    private PlayerEventListener completeListener = new CompleteEventListener() {
        @Override
        public void handle(CompleteEvent completeEvent) {
            if (player != null) {
                resetProgress();
            }
        }
    };

    private AtomicInteger lastProgress = new AtomicInteger(-1);

    public VideoProgressView(Context context) {
        this(context,
                barHeight,
                0xff4080ff,
                0x00000000);
    }

    public VideoProgressView(Context context, int barHeight, int progressColor, int backgroundColor) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        progressBar.setLayoutParams(layoutParams);
        setColors(progressColor, backgroundColor);
        progressBar.setMax(RESOLUTION);
        addView(progressBar);
    }

    public void setColors(int progressColor, int backgroundColor) {
        ColorDrawable progressBackground = new ColorDrawable(backgroundColor);
        ColorDrawable secondaryColor = new ColorDrawable(backgroundColor);
        ColorDrawable progress = new ColorDrawable(progressColor);
        // Scale 1 horizontally and -1, meaning no scaling, vertically. The ProgressBar sets this
        // layer's level from progress, so the layer's width follows progress over the 10000
        // maximum.
        ScaleDrawable scaleProgress = new ScaleDrawable(progress, Gravity.START, 1, -1);

        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{progressBackground, secondaryColor, scaleProgress});
        // These ids let ProgressBar find the background, secondary and primary layers.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);
        progressBar.setProgressDrawable(progressDrawable);
    }

    @Override
    public void attachPlayer(VideoPlayer player) {
        this.player = player;
        player.getEventBus().register(pauseListener, seekListener, progressListener, completeListener);
    }

    @Override
    public void detachPlayer(VideoPlayer player) {
        player.getEventBus().unregister(progressListener, seekListener, pauseListener, completeListener);
        this.player = null;
    }

    public void release() {
        cancelAnimation();

        progressBar = null;
        player = null;
    }

    private void updateProgress(final int duration, int position) {
        cancelAnimation();

        // Because lastProgress starts at -1, an accepted position is at least 0 and duration at
        // least 1, so the division never has a zero divisor. A seek back before lastProgress
        // leaves the bar stopped until playback passes that point.
        if (lastProgress.get() < position && duration > position) {
            // The long cast keeps RESOLUTION * position from overflowing int past about 214748 ms.
            // For example, position 5000 of duration 20000 gives start 2500 and end
            // 10000*5250/20000 = 2625.
            int startProgress = (int) ((long) RESOLUTION * position / duration);
            int endProgress = (int) ((long) RESOLUTION * Math.min(position + FLICKER_WATCHER_MILLIS, duration) / duration);
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", startProgress, endProgress);
            // Near the end the step shortens to the time left; for example, position 19900 of
            // 20000 runs for 100 ms up to 10000.
            progressAnimator.setDuration(Math.min(FLICKER_WATCHER_MILLIS, duration - position));
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
            lastProgress.set(position);
        }
    }

    private void resetProgress() {
        cancelAnimation();

        // A zero-length animation from 0 to 0 sets progress to 0 through the same animator field
        // that cancelAnimation stops.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 0);
        progressAnimator.setDuration(0);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
        lastProgress.set(0);
    }

    private void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            // Clearing the target drops the animator's reference to the ProgressBar.
            progressAnimator.setTarget(null);
            progressAnimator = null;
            progressBar.clearAnimation();
        }
    }
}

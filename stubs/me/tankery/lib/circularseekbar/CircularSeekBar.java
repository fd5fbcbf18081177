/*
 * Draws a fixed ring from the top and takes progress straight from touch angles, without the
 * library's configurable start and end angles, colours or pointer.
 */
package me.tankery.lib.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for tankery's CircularSeekBar (not served): draws a track circle and the progress arc
 * clockwise from the top, and sets the progress from the angle of a touch. Its listener is the
 * library's change listener as the callers name it: CircularSeekBar.a, whose a(bar, progress,
 * fromUser) is onProgressChanged, a(bar) onStopTrackingTouch and b(bar) onStartTrackingTouch.
 */
public class CircularSeekBar extends View {
    public interface a {
        void a(CircularSeekBar seekBar, float progress, boolean fromUser);

        void a(CircularSeekBar seekBar);

        void b(CircularSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float max = 100, progress;
    private a listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        change(progress, false);
    }

    public void setOnSeekBarChangeListener(a listener) {
        this.listener = listener;
    }

    private void change(float value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        invalidate();
        if (listener != null) listener.a(this, progress, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        paint.setColor(0x40FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, max > 0 ? 360 * progress / max : 0, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.b(this);
            case MotionEvent.ACTION_MOVE:
                // Any touch point counts here, even the centre, while the library acts only on
                // touches near its ring.
                double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                change((float) ((degrees + 360) % 360 / 360 * max), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.a(this);
                return true;
        }
        return false;
    }
}

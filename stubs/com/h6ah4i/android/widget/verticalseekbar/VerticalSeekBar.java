package com.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Stand-in for h6ah4i's VerticalSeekBar, which is served only on androidx: a SeekBar measured with
 * its sides swapped, laid out as a horizontal bar centred on the tall box its parent gives it and
 * rotated a quarter turn (minimum at the bottom), so the framework maps touches onto it.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(270);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        int cx = (l + r) / 2, cy = (t + b) / 2, halfLength = (b - t) / 2, halfThickness = (r - l) / 2;
        super.layout(cx - halfLength, cy - halfThickness, cx + halfLength, cy + halfThickness);
    }
}

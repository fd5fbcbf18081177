// Stand-in for Audience Network's view helpers: plain.
package com.facebook.ads.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtils {
    public static final float density = 1f;

    public static void show(View view) {
    }

    public static void hide(View view) {
    }

    public static void setBackground(View view, Drawable background) {
    }
}

package com.sa90.materialarcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * Stand-in for materialarcmenu's ArcMenu (not served): a FrameLayout with a toggle button in its
 * bottom end corner; its other children are the items, hidden while closed and fanned out in a
 * quarter arc above and before the button while open. ajY() tells whether it is open, ajX()
 * toggles it (the library's obfuscated names as the callers use them).
 */
public class ArcMenu extends FrameLayout {
    private final ImageButton button;
    private boolean open;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new ImageButton(context);
        button.setImageResource(android.R.drawable.ic_input_add);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ajX();
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 1; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.END;
            getChildAt(i).setVisibility(GONE);
        }
        button.bringToFront();
    }

    public boolean ajY() {
        return open;
    }

    public void ajX() {
        open = !open;
        float radius = 96 * getResources().getDisplayMetrics().density;
        int items = getChildCount() - 1;
        for (int i = 0, n = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            if (item == button) continue;
            double angle = items == 1 ? Math.PI / 4 : Math.PI / 2 * n++ / (items - 1);
            item.setTranslationX(open ? (float) (-radius * Math.cos(angle)) : 0);
            item.setTranslationY(open ? (float) (-radius * Math.sin(angle)) : 0);
            item.setVisibility(open ? VISIBLE : GONE);
        }
        button.setRotation(open ? 45 : 0);
    }
}

/*
 * An AppCompatTextView for the main screen's header title; the three constructors pass straight to
 * the superclass, and setHeaderText only sets the text.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Title text of the main screen's header.
 */
public class HeaderTextView extends AppCompatTextView {
    public HeaderTextView(Context context) {
        super(context);
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as setText, under a header-specific name.
     */
    public void setHeaderText(CharSequence text) {
        setText(text);
    }
}

package unnamed;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity. Below API 21 the bar keeps its color.
 */
public class ThemeHelper {
    private final Activity activity;

    public ThemeHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}

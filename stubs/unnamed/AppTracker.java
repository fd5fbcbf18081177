package unnamed;

import android.content.Context;

/**
 * Stand-in for the app's tracking SDK entry point, which can't be had here: it records nothing.
 */
public class AppTracker {
    public static void init(Context context, String appId) {
    }
}

// Stand-in for the ad SDK's URL launcher: launches nothing.
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class WebLauncher {
    public static Handler mainHandler;

    public static void launch(Context context, String userAgent, String url) {
    }
}

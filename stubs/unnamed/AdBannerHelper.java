// Stand-in for the app's banner loader: shows no banner.
package unnamed;

import android.app.Activity;
import android.widget.RelativeLayout;

public final class AdBannerHelper {
    public static void loadBanner(Activity activity, RelativeLayout container) {
    }
}

// Stand-in for the ad SDK's overlay helper.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class OverlayHelper {
    public OverlayHelper(Context context, ViewGroup parent, AdWebView adView) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }
}

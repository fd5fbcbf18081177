// Stand-in for the ad SDK's ad web view: creates none.
package unnamed;

import android.content.Context;

public class AdWebViewImpl {
    public int viewHeight;

    public static AdWebView create(Context context, AdConfig adConfig, String baseUrl, boolean primaryFlag, boolean clientFlag, MediationSettings mediationSettings, OrientationValue orientationValue, CreationOptions creationOptions, AdEnvironment environment, AdSizeInfo adSizeInfo, CreationContext creationContext) {
        return null;
    }

    public void updateLayout() {
    }

    public void requestLayout() {
    }
}

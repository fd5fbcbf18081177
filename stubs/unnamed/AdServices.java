// Stand-in for the ad SDK's service registry: serves nothing.
package unnamed;

import android.content.res.Resources;

public final class AdServices {
    public static ResourceProvider getResourceProvider() {
        return null;
    }

    public static WebViewClientFactory getWebViewClientFactory() {
        return null;
    }

    public interface ResourceProvider {
        Resources getResources();
    }

    public interface WebViewClientFactory {
        AdWebViewClient create(AdWebView adView, boolean flag);
    }
}

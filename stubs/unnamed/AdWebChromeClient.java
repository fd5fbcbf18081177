// Stand-in for the ad SDK's web chrome client.
package unnamed;

import android.webkit.WebChromeClient;

public class AdWebChromeClient extends WebChromeClient {
    public AdWebChromeClient(AdWebView adView) {
    }
}

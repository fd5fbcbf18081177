// Stand-in for the ad SDK's web view client.
package unnamed;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.Map;

public class AdWebViewClient extends WebViewClient {
    public AdWebViewClient(AdWebView adView, boolean flag) {
    }

    protected WebResourceResponse interceptRequest(WebView webView, String url, Map<String, String> headers) {
        return null;
    }
}

/*
 * Web view client that passes every string-URL resource request to the inherited interceptRequest,
 * with null as the third argument.
 */
package unnamed;

import android.annotation.TargetApi;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

@AdComponent
@TargetApi(11)
public final class InterceptingWebViewClient extends AdWebViewClient {
    public InterceptingWebViewClient(AdWebView adView, boolean z) {
        super(adView, z);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        return interceptRequest(webView, str, null);
    }
}

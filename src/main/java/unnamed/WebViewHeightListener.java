/*
 * Applies a content height reported from JavaScript. The message's "height" value is parsed as an
 * integer and, if it differs from the web view's viewHeight, stored there before a new layout is
 * requested. A null map or an empty value changes nothing, and a value such as "12px" fails
 * parsing and is only logged.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

final class WebViewHeightListener implements JsMessageListener {
    private final AdWebViewImpl webView;

    WebViewHeightListener(AdWebViewImpl webView) {
        this.webView = webView;
    }

    @Override
    public final void onMessage(Object obj, Map map) {
        if (map != null) {
            String str = (String) map.get("height");
            if (!TextUtils.isEmpty(str)) {
                try {
                    int parseInt = Integer.parseInt(str);
                    synchronized (this.webView) {
                        if (this.webView.viewHeight != parseInt) {
                            this.webView.viewHeight = parseInt;
                            this.webView.requestLayout();
                        }
                    }
                } catch (Exception e) {
                    AdLog.error("Exception occurred while getting webview content height", e);
                }
            }
        }
    }
}

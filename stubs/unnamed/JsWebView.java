// Stand-in for the ad SDK's JavaScript engine view.
package unnamed;

import org.json.JSONObject;

public class JsWebView {
    public void registerHandler(String path, AssetCallback<JsWebView> handler) {
    }

    public void unregisterHandler(String path, AssetCallback<JsWebView> handler) {
    }

    public void invokeJs(String function, JSONObject params) {
    }
}

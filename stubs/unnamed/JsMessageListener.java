// Stand-in for the ad SDK's JavaScript message listener.
package unnamed;

import java.util.Map;

public interface JsMessageListener<T> {
    void onMessage(T source, Map<String, String> params);
}

// Stand-in for the ad SDK's page message handler.
package unnamed;

import java.util.Map;

public interface AssetCallback<T> {
    void onMessage(T source, Map<String, String> params);
}

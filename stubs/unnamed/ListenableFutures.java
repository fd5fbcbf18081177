// Stand-in for the ad SDK's native asset loader: loads nothing.
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ListenableFutures {
    public final Store store = new Store();

    public static List resolveAll(List futures) throws ExecutionException, InterruptedException {
        return null;
    }

    public void loadAsset(AssetTarget target, String asset) {
    }

    public static class Store {
        public Map<String, Object> getEntries() {
            return Collections.emptyMap();
        }
    }
}

// Stand-in for the ad SDK's active view tracker.
package unnamed;

import org.json.JSONObject;

public interface ActiveViewTracker {
    void update(JSONObject state, boolean remove);

    void release();

    boolean isActive();
}

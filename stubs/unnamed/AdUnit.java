// Stand-in for the ad SDK's active view ad unit.
package unnamed;

import java.util.Map;

public class AdUnit {
    public Details details;

    public void removeTracker(ActiveViewTracker tracker) {
    }

    public void updateActiveView(Map<String, String> params) {
    }

    public void untrackActiveViewUnit(ActiveViewTracker tracker, Map<String, String> params) {
    }

    public void onVisibilityChanged(Map<String, String> params) {
    }

    public static class Details {
        public String getAdUnitId() {
            return null;
        }
    }
}

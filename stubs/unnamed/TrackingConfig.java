// Stand-in for the ad SDK's tracking pixel config.
package unnamed;

import java.util.List;

public class TrackingConfig {
    public boolean enabled;
    public List<String> urls;
}

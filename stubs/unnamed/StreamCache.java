// Stand-in for the ad SDK's video stream cache.
package unnamed;

import java.util.Map;

public class StreamCache {
    public static String access$1300(StreamCache cache, String reason) {
        return null;
    }

    public void dispatchEvent(String name, Map<String, String> data) {
    }
}

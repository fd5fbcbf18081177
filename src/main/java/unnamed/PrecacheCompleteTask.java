/*
 * Captures a finished precache's source, cached location and byte count, and when run sends them
 * to the StreamCache's dispatchEvent as an "onPrecacheEvent" string map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A runnable which sends a "precacheComplete" event to the
 * given {@link StreamCache}.
 */
final class PrecacheCompleteTask implements Runnable {
    private final StreamCache listener;
    private final String src;
    private final String cachedSrc;
    private final int totalBytes;

    PrecacheCompleteTask(StreamCache listener, String src, String cachedSrc, int totalBytes) {
        this.listener = listener;
        this.src = src;
        this.cachedSrc = cachedSrc;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        Map<String, String> data = new HashMap<>();
        data.put("event", "precacheComplete");
        data.put("src", this.src);
        // Unlike the canceled event, cachedSrc is put unconditionally; HashMap accepts a null
        // value, so a null here becomes a null entry.
        data.put("cachedSrc", this.cachedSrc);
        // The map holds only strings, so the count goes out in decimal, e.g. 1048576 becomes
        // "1048576".
        data.put("totalBytes", Integer.toString(this.totalBytes));
        this.listener.dispatchEvent("onPrecacheEvent", data);
    }
}

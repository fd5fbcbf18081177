/*
 * Builds a string map describing a canceled precache and, when run, sends it to the StreamCache's
 * dispatchEvent as "onPrecacheEvent". All inputs are captured at construction. cachedSrc and
 * message are left out when TextUtils.isEmpty reports them null or empty, while src, reason and
 * the type derived from reason are always put.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A runnable which sends a "precacheCanceled" event to the
 * given {@link StreamCache}.
 */
final class PrecacheCanceledTask implements Runnable {
    private final StreamCache listener;
    private final String src;
    private final String cachedSrc;
    private final String reason;
    private final String message;

    PrecacheCanceledTask(StreamCache listener, String src, String cachedSrc, String reason, String message) {
        this.listener = listener;
        this.src = src;
        this.cachedSrc = cachedSrc;
        this.reason = reason;
        this.message = message;
    }

    @Override
    public final void run() {
        Map<String, String> data = new HashMap<>();
        data.put("event", "precacheCanceled");
        data.put("src", this.src);
        if (!TextUtils.isEmpty(this.cachedSrc)) {
            data.put("cachedSrc", this.cachedSrc);
        }
        // The type entry is computed by a static StreamCache helper from the listener and the
        // reason string, so one reason always travels with its derived type.
        data.put("type", StreamCache.access$1300(this.listener, this.reason));
        data.put("reason", this.reason);
        if (!TextUtils.isEmpty(this.message)) {
            data.put("message", this.message);
        }
        this.listener.dispatchEvent("onPrecacheEvent", data);
    }
}

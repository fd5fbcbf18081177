/*
 * One pooled ad slot. It creates its own ad manager for the pool's ad unit and wires five
 * forwarders that feed its event sink. It records whether and when its single load started, and
 * what loadAd returned.
 */
package unnamed;

import android.support.annotation.Nullable;

final class PoolEntry {
    boolean loadSucceeded;
    long loadedAtMillis;
    @Nullable
    AdRequestParams adSizeOverride;
    AdManager adapter;
    AdEventSink eventSink;
    boolean loaded;
    private final AdPool pool;

    PoolEntry(AdPool adPool, AdManagerFactory factory) {
        this.pool = adPool;
        this.adapter = factory.createAdManager(this.pool.adUnitId);
        this.eventSink = new AdEventSink();
        AdEventSink sink = this.eventSink;
        AdManagerBase manager = this.adapter;
        manager.addListener(new PrimarySinkForwarder(sink));
        manager.addListener(new SecondarySinkForwarder(sink));
        manager.addListener(new TertiarySinkForwarder(sink));
        manager.addListener(new QuaternarySinkForwarder(sink));
        manager.addListener(new QuinarySinkForwarder(sink));
    }

    /**
     * A non-null override pins this entry to its own request. Without one, load uses whatever
     * request the pool holds at that moment.
     */
    PoolEntry(AdPool adPool, AdManagerFactory factory, AdRequestParams adRequestParams) {
        this(adPool, factory);
        this.adSizeOverride = adRequestParams;
    }

    /**
     * Runs at most once, so a second call returns false. True means the load was started, while
     * loadSucceeded keeps loadAd's result, so true with loadSucceeded false can happen.
     */
    final boolean load() {
        if (this.loaded) {
            return false;
        }
        AdRequestParams request = this.adSizeOverride != null ? this.adSizeOverride : this.pool.adSize;
        AdRequestParams prepared = PooledRequests.prepare(request);
        this.loadSucceeded = this.adapter.loadAd(prepared);
        this.loaded = true;
        this.loadedAtMillis = PixelSettings.getClock().currentTimeMillis();
        return true;
    }
}

/*
 * Keeps a first-in, first-out queue of pool entries for one ad unit id and network type, plus a
 * shared request that entries use when they have no override of their own. Entries are added
 * either unstarted by enqueue or started at once by enqueueAndLoad. loadAll starts the rest in
 * bulk, and poll hands them out oldest first. The closed flag is only stored and reported here.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedList;

@InternalApi
final class AdPool {
    final String adUnitId;
    private final LinkedList<PoolEntry> entries;
    private final int networkType;
    AdRequestParams adSize;
    private boolean closed;

    AdPool(AdRequestParams adRequestParams, String str, int i) {
        this.entries = new LinkedList<>();
        Checks.checkNotNull(adRequestParams);
        Checks.checkNotNull(str);
        this.adSize = adRequestParams;
        this.adUnitId = str;
        this.networkType = i;
    }

    final AdRequestParams getAdSize() {
        return this.adSize;
    }

    /**
     * This counts entries whose load has started, not ones that succeeded. For example, three
     * entries with two started gives 2.
     */
    final int countLoaded() {
        int i = 0;
        Iterator<PoolEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            i = it.next().loaded ? i + 1 : i;
        }
        return i;
    }

    /**
     * Entries that are already loaded make load return false, so the result counts only the loads
     * started by this call.
     */
    final int loadAll() {
        int i = 0;
        Iterator<PoolEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            i = it.next().load() ? i + 1 : i;
        }
        return i;
    }

    final void markClosed() {
        this.closed = true;
    }

    final boolean isClosed() {
        return this.closed;
    }

    final void enqueue(AdManagerFactory factory, AdRequestParams adRequestParams) {
        this.entries.add(new PoolEntry(this, factory, adRequestParams));
    }

    final boolean enqueueAndLoad(AdManagerFactory factory) {
        PoolEntry poolEntry = new PoolEntry(this, factory);
        this.entries.add(poolEntry);
        return poolEntry.load();
    }

    final String getAdUnitId() {
        return this.adUnitId;
    }

    final int getNetworkType() {
        return this.networkType;
    }

    /**
     * A non-null argument replaces the shared request before the head is removed, so queued
     * entries without an override use it when they load. On an empty queue, remove throws
     * NoSuchElementException.
     */
    final PoolEntry poll(@Nullable AdRequestParams adRequestParams) {
        if (adRequestParams != null) {
            this.adSize = adRequestParams;
        }
        return this.entries.remove();
    }

    final int size() {
        return this.entries.size();
    }
}

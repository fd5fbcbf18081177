/*
 * Process-wide pool counters, held in one static instance. Package code increments the display,
 * error, hit and miss counts and adds to the loaded total. toBundle copies all five values into a
 * Bundle under short keys.
 */
package unnamed;

import android.os.Bundle;

@InternalApi
public final class AdPoolStats {
    private static AdPoolStats INSTANCE = new AdPoolStats();
    private int displayCount;
    private int errorCount;
    private int hitCount;
    private int missCount;
    private int totalLoaded;

    public static AdPoolStats getInstance() {
        return INSTANCE;
    }

    final void incrementDisplayCount() {
        this.displayCount++;
    }

    final void incrementErrorCount() {
        this.errorCount++;
    }

    final void incrementHitCount() {
        this.hitCount++;
    }

    final void incrementMissCount() {
        this.missCount++;
    }

    public final int getDisplayCount() {
        return this.displayCount;
    }

    public final int getErrorCount() {
        return this.errorCount;
    }

    public final int getHitCount() {
        return this.hitCount;
    }

    public final int getMissCount() {
        return this.missCount;
    }

    /**
     * The loaded total has no getter and is reported only through this bundle.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("ipl", this.totalLoaded);
        bundle.putInt("ipds", this.displayCount);
        bundle.putInt("ipde", this.errorCount);
        bundle.putInt("iph", this.hitCount);
        bundle.putInt("ipm", this.missCount);
        return bundle;
    }

    /**
     * Takes a count rather than adding one, so a whole batch is recorded in one call. For example,
     * adding 2 and then 3 leaves the total at 5.
     */
    final void addLoaded(int i) {
        this.totalLoaded += i;
    }
}

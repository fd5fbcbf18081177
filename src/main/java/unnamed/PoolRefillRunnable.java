/*
 * Shared stateless task that asks the pool manager to refill the pool.
 */
package unnamed;

final class PoolRefillRunnable implements Runnable {
    static final Runnable INSTANCE = new PoolRefillRunnable();

    private PoolRefillRunnable() {
    }

    public final void run() {
        PixelSettings.getAdPoolManager().refillPool();
    }
}

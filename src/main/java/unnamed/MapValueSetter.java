/*
 * Completes the target future with whatever owner.store.getEntries().get(key) returns, so the
 * value is read when run, not when built.
 */
package unnamed;

final class MapValueSetter implements Runnable {
    private final ListenableFutures owner;

    private final ResultFuture target;

    private final String key;

    MapValueSetter(ListenableFutures owner, ResultFuture target, String key) {
        this.owner = owner;
        this.target = target;
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        this.target.set(owner.store.getEntries().get(key));
    }
}

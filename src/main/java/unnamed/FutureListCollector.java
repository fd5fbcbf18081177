/*
 * Completion callback shared by a group of futures. Each run counts one finished future, and only
 * the run that brings the shared count to the expected total resolves the whole list into the
 * result future.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

final class FutureListCollector implements Runnable {
    private final AtomicInteger completedCount;

    private final int expectedCount;

    private final ResultFuture future;

    private final List futures;

    FutureListCollector(AtomicInteger completedCount, int expectedCount, ResultFuture future, List futures) {
        this.completedCount = completedCount;
        this.expectedCount = expectedCount;
        this.future = future;
        this.futures = futures;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // incrementAndGet makes counting atomic across threads, so with expectedCount 3 the runs
        // see 1, 2 and 3, and only the one seeing 3 goes on.
        if (this.completedCount.incrementAndGet() < this.expectedCount)
            return;
        // If resolving fails, the error is logged and completes the future, so its waiters end.
        try {
            this.future.set(ListenableFutures.resolveAll(futures));
        } catch (ExecutionException | InterruptedException ex) {
            Logger.d("Unable to convert list of futures to a future of list", ex);
            this.future.setException(ex);
        }
    }
}

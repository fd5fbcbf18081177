// Stand-in for the ad SDK's settable future.
package unnamed;

import java.util.concurrent.ExecutionException;

public class ResultFuture<T> {
    public boolean set(T value) {
        return false;
    }

    public boolean setException(Throwable failure) {
        return false;
    }

    public T get() throws InterruptedException, ExecutionException {
        return null;
    }
}

// Stand-in for the future a WorkManager job waits on.
package unnamed;

public class ResultFuture2<T> {
    public T get() {
        return null;
    }
}

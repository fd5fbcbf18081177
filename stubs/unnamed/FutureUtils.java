// Stand-in for the ad SDK's future helpers.
package unnamed;

import java.util.List;

public final class FutureUtils {
    public static <T> ResultFuture<T> immediateFuture(T value) {
        return null;
    }

    public static List copyOf(List list) {
        return null;
    }
}

// Stand-in for the ad SDK's executors: runs nothing.
package unnamed;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor DEFAULT = command -> {
    };
}

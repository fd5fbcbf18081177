// Stand-in for the ad SDK's registry of WorkManager jobs: holds none.
package unnamed;

import android.content.Context;

public class WorkerRegistry {
    public static WorkerRegistry find(String key) {
        return null;
    }

    public <T> ResultFuture2<T> start(Context context) {
        return null;
    }
}

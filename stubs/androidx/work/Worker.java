// Stand-in for WorkManager 1.0's Worker, whose Result is an enum (not served).
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public enum Result { FAILURE }

    public Worker(Context context, WorkerParameters params) {
    }

    public abstract Result doWork();

    public final Data getInputData() {
        return null;
    }

    public final Context getApplicationContext() {
        return null;
    }
}

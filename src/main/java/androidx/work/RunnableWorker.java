/*
 * Runs a job chosen by the string under input key "k": it looks the key up in WorkerRegistry,
 * starts the result with the application context and returns what its future gives. A missing key,
 * a null future or any exception yields FAILURE.
 */
package androidx.work;

import android.content.Context;
import android.support.annotation.NonNull;

import unnamed.ResultFuture2;
import unnamed.WorkerRegistry;

public class RunnableWorker extends Worker {

    public RunnableWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String key = getInputData().getString("k");
            if (key == null) {
                return Result.FAILURE;
            }

            ResultFuture2<Result> resultFuture = WorkerRegistry.find(key).start(getApplicationContext());
            if (resultFuture == null) {
                return Result.FAILURE;
            }

            return resultFuture.get();
        } catch (Exception e) {
            return Result.FAILURE;
        }
    }
}

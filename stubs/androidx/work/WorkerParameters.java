// Stand-in for WorkManager 1.0's WorkerParameters (not served).
package androidx.work;

public class WorkerParameters {
}

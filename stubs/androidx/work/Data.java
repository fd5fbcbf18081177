// Stand-in for WorkManager 1.0's Data (not served).
package androidx.work;

public class Data {
    public String getString(String key) {
        return null;
    }
}

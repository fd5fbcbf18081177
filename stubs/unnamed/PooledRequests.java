// Stand-in for the ad SDK's pooled request preparation.
package unnamed;

public final class PooledRequests {
    public static AdRequestParams prepare(AdRequestParams params) {
        return null;
    }
}

// Stand-in for the ad SDK's error log: logs nothing.
package unnamed;

public final class AdLog {
    public static void error(String message, Throwable error) {
    }
}

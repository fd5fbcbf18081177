// Stand-in for the ad SDK's logger: logs nothing.
package unnamed;

public final class Logger {
    public static void e(String message, Throwable error) {
    }

    public static void d(String message, Throwable error) {
    }

    public static void debug(String message) {
    }
}

// Stand-in for the ad SDK's precondition checks.
package unnamed;

public final class Checks {
    public static <T> T checkNotNull(T value) {
        return value;
    }
}

// Stand-in for the ad SDK's flag reader: no flag is set.
package unnamed;

public final class FlagConfig {
    public static FlagConfig reader() {
        return null;
    }

    public <T> T get(Flags<T> flag) {
        return null;
    }
}

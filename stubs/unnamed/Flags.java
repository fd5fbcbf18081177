// Stand-in for the ad SDK's flag keys.
package unnamed;

public final class Flags<T> {
    public static final Flags<Integer> refillDelay = new Flags<>();
    public static final Flags<Integer> refillJitter = new Flags<>();
    public static final Flags<String> poolKeyFields = new Flags<>();
}

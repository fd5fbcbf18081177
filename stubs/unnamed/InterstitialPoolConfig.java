// Stand-in for the ad SDK's interstitial pool switch: off.
package unnamed;

public final class InterstitialPoolConfig {
    public static boolean isEnabled() {
        return false;
    }
}

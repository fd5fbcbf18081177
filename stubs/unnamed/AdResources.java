// Stand-in for the ad SDK's resource ids.
package unnamed;

public final class AdResources {
    public static final class string {
        public static final int test_ad = 0;
    }
}

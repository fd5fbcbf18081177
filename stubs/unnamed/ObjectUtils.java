// Stand-in for the ad SDK's object helpers.
package unnamed;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return false;
    }
}

// Stand-in for the ad SDK's JSON helpers.
package unnamed;

public final class JsonUtils {
    public static Object jsonConverter;
}

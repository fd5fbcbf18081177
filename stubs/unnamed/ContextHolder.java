// Stand-in for the ad SDK's context holder.
package unnamed;

public class ContextHolder {
    public static ContextHolder current() {
        return null;
    }
}

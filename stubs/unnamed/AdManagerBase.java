// Stand-in for the ad SDK's ad manager base.
package unnamed;

public class AdManagerBase {
    public void addListener(Object listener) {
    }
}

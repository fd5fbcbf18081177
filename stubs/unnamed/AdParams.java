// Stand-in for the ad SDK's request parameters.
package unnamed;

public class AdParams {
    public void put(String key, String value) {
    }
}

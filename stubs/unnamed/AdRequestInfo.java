// Stand-in for the ad SDK's request info.
package unnamed;

public class AdRequestInfo {
    public AdRequestInfo(AdRequest request, Object... fields) {
    }
}

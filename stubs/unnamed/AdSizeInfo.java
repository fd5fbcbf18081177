// Stand-in for the ad SDK's ad size.
package unnamed;

public class AdSizeInfo {
}

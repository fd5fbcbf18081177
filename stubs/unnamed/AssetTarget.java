// Stand-in for the ad SDK's asset target.
package unnamed;

public class AssetTarget {
}

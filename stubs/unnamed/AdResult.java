// Stand-in for the ad SDK's ad result.
package unnamed;

public class AdResult {
}

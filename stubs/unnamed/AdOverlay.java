// Stand-in for the ad SDK's ad overlay.
package unnamed;

public class AdOverlay {
}

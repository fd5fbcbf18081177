// Stand-in for the ad SDK's ad touch listener.
package unnamed;

public class AdTouchListener {
}

// Stand-in for the ad SDK's listener state.
package unnamed;

public class AdListenerState {
}

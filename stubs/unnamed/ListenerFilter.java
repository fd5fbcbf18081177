// Stand-in for the ad SDK's listener filter.
package unnamed;

public class ListenerFilter<T> {
}

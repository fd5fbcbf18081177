// Stand-in for the ad SDK's ad event sink.
package unnamed;

public class AdEventSink {
}

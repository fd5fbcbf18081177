// Stand-in for the ad SDK's forwarder of one listener kind into an AdEventSink.
package unnamed;

public class SecondarySinkForwarder {
    public SecondarySinkForwarder(AdEventSink sink) {
    }
}

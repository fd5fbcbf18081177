// Stand-in for the ad SDK's forwarder of one listener kind into an AdEventSink.
package unnamed;

public class QuinarySinkForwarder {
    public QuinarySinkForwarder(AdEventSink sink) {
    }
}

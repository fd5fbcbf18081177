// Stand-in for the ad SDK's signal receiver.
package unnamed;

public interface SignalReceiver {
    void onSignal();
}

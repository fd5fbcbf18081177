/*
 * Turns any consent change into a plain signal, ignoring whether consent was granted or withdrawn.
 */
package unnamed;

final class SignalForwarder implements ConsentListener {
    private final SignalReceiver receiver;

    SignalForwarder(SignalReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onConsentChanged(boolean z) {
        this.receiver.onSignal();
    }
}

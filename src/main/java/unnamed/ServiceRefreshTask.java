/*
 * Re-runs the host's result handling with the result the host currently holds.
 */
package unnamed;

final class ServiceRefreshTask implements Runnable {
    private final RemoteServiceHost host;

    ServiceRefreshTask(RemoteServiceHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.handleResult(this.host.result);
    }
}

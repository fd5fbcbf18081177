/*
 * Routes one remote request to the handler that the host's callbacks map under the request's
 * protocol string, logging any RemoteException.
 */
package unnamed;

import android.os.RemoteException;

final class RemoteRequestDispatchTask implements Runnable {
    private final RemoteRequest request;
    private final RemoteServiceHost host;

    RemoteRequestDispatchTask(RemoteServiceHost remoteServiceHost, RemoteRequest remoteRequest) {
        this.host = remoteServiceHost;
        this.request = remoteRequest;
    }

    @Override
    public final void run() {
        try {
            String protocol = this.request.getProtocol();
            // A handler must be registered for the protocol before this task runs.
            this.host.callbacks.requestHandlers.get(protocol).handle(this.request);
        } catch (RemoteException remoteException) {
            Logger.e("#007 Could not call remote method.", remoteException);
        }
    }
}

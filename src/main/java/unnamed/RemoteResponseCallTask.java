/*
 * Delivers one generic remote response to the host's response listener and then feeds its result
 * into the host's result handling, so the listener sees the response before the host acts on its
 * result.
 */
package unnamed;

import android.os.RemoteException;

final class RemoteResponseCallTask implements Runnable {
    private final RemoteResponse response;
    private final RemoteServiceHost host;

    RemoteResponseCallTask(RemoteServiceHost remoteServiceHost, RemoteResponse response) {
        this.host = remoteServiceHost;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            if (this.host.callbacks.responseListener != null) {
                this.host.callbacks.responseListener.onResponse(this.response);
                this.host.handleResult(this.response.getResult());
            }
        } catch (RemoteException remoteException) {
            Logger.e("#007 Could not call remote method.", remoteException);
        }
    }
}

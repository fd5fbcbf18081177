/*
 * Delivers one basic response to the host's basic-response listener and then passes that
 * response's result to the host's result handling; a RemoteException from either call is logged
 * instead of propagated.
 */
package unnamed;

import android.os.RemoteException;

final class BasicResponseCallTask implements Runnable {
    private final BasicRemoteResponse response;
    private final RemoteServiceHost host;

    BasicResponseCallTask(RemoteServiceHost remoteServiceHost, BasicRemoteResponse response) {
        this.host = remoteServiceHost;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            if (this.host.callbacks.basicResponseListener != null) {
                this.host.callbacks.basicResponseListener.onResponse(this.response);
                this.host.handleResult(this.response.getResult());
            }
        } catch (RemoteException remoteException) {
            Logger.e("#007 Could not call remote method.", remoteException);
        }
    }
}

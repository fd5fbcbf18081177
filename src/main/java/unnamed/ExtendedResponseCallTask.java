/*
 * Delivers one extended response to the host's extended-response listener, then hands the
 * response's result to the host's result handling.
 */
package unnamed;

import android.os.RemoteException;

final class ExtendedResponseCallTask implements Runnable {
    private final ExtendedRemoteResponse response;
    private final RemoteServiceHost host;

    ExtendedResponseCallTask(RemoteServiceHost remoteServiceHost, ExtendedRemoteResponse response) {
        this.host = remoteServiceHost;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            // With no listener registered the task does nothing, so the result is not handled
            // either.
            if (this.host.callbacks.extendedResponseListener != null) {
                this.host.callbacks.extendedResponseListener.onResponse(this.response);
                this.host.handleResult(this.response.getResult());
            }
        } catch (RemoteException remoteException) {
            Logger.e("#007 Could not call remote method.", remoteException);
        }
    }
}

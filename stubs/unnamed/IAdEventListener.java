// Stand-in for the ad SDK's binder ad listener.
package unnamed;

import android.os.RemoteException;

public interface IAdEventListener {
    void onAdClicked() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAdFailedToLoad(int errorCode) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdClosed() throws RemoteException;
}

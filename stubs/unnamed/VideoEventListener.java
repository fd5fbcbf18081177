// Stand-in for the ad SDK's binder video event listener.
package unnamed;

import android.os.RemoteException;

public interface VideoEventListener {
    void onVideoStart() throws RemoteException;

    void onVideoPlay() throws RemoteException;

    void onVideoPause() throws RemoteException;

    void onVideoEnd() throws RemoteException;

    void onVideoMute(boolean muted) throws RemoteException;
}

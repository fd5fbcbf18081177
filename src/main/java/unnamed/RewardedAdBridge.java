/*
 * Binder interface for controlling a rewarded ad: loading it in three variants, showing it,
 * pausing, resuming and destroying it. It also sets the reward, click and SKU listeners, the user
 * id, immersive mode and video options, and queries load state, metadata and the mediation adapter
 * class name.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RewardedAdBridge extends IInterface
{
    void destroy() throws RemoteException;
    
    /**
     * This method and the next two do not declare RemoteException, unlike the calls that change
     * state.
     */
    Bundle getAdMetadata();

    String getMediationAdapterClassName();

    boolean isLoaded();
    
    void loadAd(AdConfig p0) throws RemoteException;

    void loadAdWithCallback(AdConfig p0) throws RemoteException;

    void loadAdWithListener(AdConfig p0) throws RemoteException;

    void pause() throws RemoteException;
    
    void resume() throws RemoteException;

    void setAdClickListener(AdClickListener p0) throws RemoteException;

    void setImmersiveMode(boolean p0) throws RemoteException;
    
    void setRewardedAdListener(RewardedAdListener p0) throws RemoteException;
    
    void setSkuListener(RewardedAdSkuListener p0) throws RemoteException;
    
    void setUserId(String p0) throws RemoteException;
    
    void setVideoOptions(VideoOptions p0) throws RemoteException;
    
    void show() throws RemoteException;
}

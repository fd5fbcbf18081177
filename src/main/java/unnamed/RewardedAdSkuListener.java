/*
 * Binder callback that receives a reward item together with a string.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardedAdSkuListener extends IInterface
{
    void onSkuReceived(RewardItem p0, String p1) throws RemoteException;
}

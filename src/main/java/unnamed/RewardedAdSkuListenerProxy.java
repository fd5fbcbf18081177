/*
 * Client side of the SKU listener binder. It sends the reward item and the string to the remote
 * listener as a single transaction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardedAdSkuListenerProxy extends BinderProxy implements RewardedAdSkuListener
{
    RewardedAdSkuListenerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedAdSkuListener");
    }
    
    @Override
    public final void onSkuReceived(final RewardItem rewardItem, final String s) throws RemoteException {
        final Parcel obtainAndWriteInterfaceToken = this.obtainAndWriteInterfaceToken();
        // The reward item is written as a binder interface after the token, then the string; the
        // remote side must read them in this order.
        ParcelUtils.writeInterface(obtainAndWriteInterfaceToken, rewardItem);
        obtainAndWriteInterfaceToken.writeString(s);
        // Transaction code 1 carries no return value; only a possible exception is read from the
        // reply.
        this.transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken);
    }
}

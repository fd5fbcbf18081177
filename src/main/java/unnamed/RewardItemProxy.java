/*
 * Client side of the reward item binder. Each getter sends a transaction containing only the
 * interface token, reads one value from the reply, then recycles the reply parcel. The codes match
 * RewardItemStub: 1 is the type and 2 is the amount.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardItemProxy extends BinderProxy implements RewardItem
{
    RewardItemProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }
    
    @Override
    public final int getAmount() {
        // Transaction code 2 is the amount, read back as an int.
        final Parcel transactAndReadException = this.transactAndReadException(2, this.obtainAndWriteInterfaceToken());
        final int int1 = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return int1;
    }
    
    @Override
    public final String getType() {
        // Transaction code 1 is the type, read back as a string.
        final Parcel transactAndReadException = this.transactAndReadException(1, this.obtainAndWriteInterfaceToken());
        final String string = transactAndReadException.readString();
        transactAndReadException.recycle();
        return string;
    }
}

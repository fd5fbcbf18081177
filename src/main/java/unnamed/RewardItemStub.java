/*
 * Server side of the reward item binder. Incoming transactions are dispatched by code to the
 * subclass's getters, and the result is written into the reply parcel after a no-exception header.
 */
package unnamed;

import android.os.Parcel;

public abstract class RewardItemStub extends BinderStub implements RewardItem
{
    public RewardItemStub() {
        super("com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }
    
    @Override
    protected final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            default: {
                // An unknown code returns false so it is reported as not handled.
                return false;
            }
            case 1: {
                final String type = this.getType();
                // The header is written before the value, in the order the proxy reads the reply.
                parcel2.writeNoException();
                parcel2.writeString(type);
                break;
            }
            case 2: {
                final int amount = this.getAmount();
                parcel2.writeNoException();
                parcel2.writeInt(amount);
                break;
            }
        }
        return true;
    }
}

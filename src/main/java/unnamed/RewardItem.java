/*
 * Binder interface that exposes a reward's type string and amount.
 */
package unnamed;

import android.os.IInterface;

public interface RewardItem extends IInterface
{
    int getAmount();
    
    String getType();
}

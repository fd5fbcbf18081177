/*
 * Holds a reward's type and amount in the local process and serves them over binder through
 * RewardItemStub. Equality and hashing use both fields.
 */
package unnamed;

import android.support.annotation.Keep;

@Keep
public final class RewardItemImpl extends RewardItemStub
{
    private final String type;
    private final int amount;
    
    public RewardItemImpl(final String type, final int amount) {
        this.type = type;
        this.amount = amount;
    }
    
    @Override
    public final int getAmount() {
        return this.amount;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // A null argument or one that is not a RewardItemImpl returns false; otherwise both fields
        // must match.
        if (o != null) {
            if (!(o instanceof RewardItemImpl)) {
                return false;
            }
            final RewardItemImpl rewardItemImpl = (RewardItemImpl)o;
            if (ObjectUtils.equal(this.type, rewardItemImpl.type) && ObjectUtils.equal(this.amount, rewardItemImpl.amount)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Matches equals by combining the same two fields. For example, a null type with amount 5
        // hashes to 31*0+5=5.
        return 31 * (this.type == null ? 0 : this.type.hashCode()) + this.amount;
    }
    
    @Override
    public final String getType() {
        return this.type;
    }
}

/*
 * A SignalsProvider that always returns an already completed future whose result is null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public final class SignalsProviderImpl implements SignalsProvider {
    
    
    @Override
    public final ResultFuture<SignalsResult> getSignals(final Context context) {
        return FutureUtils.immediateFuture(null);
    }
}

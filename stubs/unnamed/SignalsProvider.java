// Stand-in for the ad SDK's signals provider.
package unnamed;

import android.content.Context;

public interface SignalsProvider {
    ResultFuture<SignalsResult> getSignals(Context context);
}

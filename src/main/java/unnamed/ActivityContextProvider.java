/*
 * Exposes a possibly null Activity together with a Context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

public interface ActivityContextProvider {
    @Nullable
    Activity getActivity();

    Context getContext();
}

/*
 * A LifecycleListener whose start and stop callbacks do nothing.
 */
package unnamed;

import android.support.annotation.Keep;

@Keep
public final class NoOpLifecycleListener implements LifecycleListener {
    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onStop() {
    }
}

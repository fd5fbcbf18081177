/*
 * Holds up to six optional listeners and attaches whichever are set to an ad manager, in field
 * order. Only the first is wrapped in a ForwardingListener, so only its close events also trigger
 * a pool refill. The others are added unchanged.
 */
package unnamed;

import android.support.annotation.Nullable;

@InternalApi
final class CallbackRegistry {
    @Nullable
    IAdEventListener primaryListener;
    @Nullable
    SecondaryAdListener secondaryListener;
    @Nullable
    TertiaryAdListener tertiaryListener;
    @Nullable
    QuaternaryAdListener quaternaryListener;
    @Nullable
    QuinaryAdListener quinaryListener;
    @Nullable
    SenaryAdListener senaryListener;

    /**
     * Null fields are skipped, so with nothing set no listener is added. Each call creates a new
     * wrapper around the first listener.
     */
    final void registerListeners(AdManager adManager) {
        if (this.primaryListener != null) {
            adManager.addListener(new ForwardingListener(this.primaryListener));
        }
        if (this.secondaryListener != null) {
            adManager.addListener(this.secondaryListener);
        }
        if (this.tertiaryListener != null) {
            adManager.addListener(this.tertiaryListener);
        }
        if (this.quaternaryListener != null) {
            adManager.addListener(this.quaternaryListener);
        }
        if (this.quinaryListener != null) {
            adManager.addListener(this.quinaryListener);
        }
        if (this.senaryListener != null) {
            adManager.addListener(this.senaryListener);
        }
    }
}
